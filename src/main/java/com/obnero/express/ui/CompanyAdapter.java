/*
 * Turns the title list and the title-to-companies map into an expandable list. Group positions
 * index titleList, and each group's child list is looked up in childMap by its title. Rows are
 * reused through convertView, so every bind rewrites the text and the tag. A subclass supplies its
 * own row layout through the protected constructor.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obnero.express.R;
import com.obnero.express.struct.Company;

import java.util.ArrayList;
import java.util.Map;

/**
 * Expandable list of companies: one group per title (sort letter), its children the companies of
 * childMap under that title. Both collections are shared by reference with the caller, who fills
 * them and then calls notifyDataSetChanged. Each child row carries its Company as the tag of
 * R.id.name; a row layout with an R.id.tel view also shows the phone. FirmAdapter is this adapter
 * over the firm_item row.
 */
public class CompanyAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> titleList;
	private Map<String, ArrayList<Company>> childMap;
	/**
	 * Layout inflated for child rows; it must contain R.id.name, while R.id.tel is optional.
	 */
	private int itemLayout;

	public CompanyAdapter(Context context, ArrayList<String> titleList,
			Map<String, ArrayList<Company>> childMap) {
		this(context, titleList, childMap, R.layout.company_list_item);
	}

	protected CompanyAdapter(Context context, ArrayList<String> titleList,
			Map<String, ArrayList<Company>> childMap, int itemLayout) {
		inflater = LayoutInflater.from(context);
		this.titleList = titleList;
		this.childMap = childMap;
		this.itemLayout = itemLayout;
	}

	public ArrayList<String> getTitleList() {
		return titleList;
	}

	public Map<String, ArrayList<Company>> getChildMap() {
		return childMap;
	}

	private ArrayList<Company> getChildList(int groupPosition) {
		ArrayList<Company> list = childMap.get(titleList.get(groupPosition));
		// A title with no entry in childMap gives an empty list, so its group shows with no
		// children instead of throwing. For example, a title "Q" that is absent from the map gives
		// getChildrenCount 0.
		return list == null ? new ArrayList<Company>() : list;
	}

	@Override
	public int getGroupCount() {
		return titleList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getChildList(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titleList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildList(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they change whenever the order of the data changes;
		// hasStableIds reports false to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Passing attachToRoot as false lets the list view add the row itself while still applying
		// the parent's layout parameters.
		if (convertView == null)
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		title.setText(titleList.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(itemLayout, parent, false);
		Company company = getChildList(groupPosition).get(childPosition);
		// The click listeners read the Company back from this tag.
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(company.getName());
		name.setTag(company);
		TextView tel = (TextView) convertView.findViewById(R.id.tel);
		// A layout without R.id.tel returns null here, so only the name is shown.
		if (tel != null)
			tel.setText(company.getTel());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every company row can be selected and clicked.
		return true;
	}
}
