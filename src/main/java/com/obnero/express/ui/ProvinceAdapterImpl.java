/*
 * Feeds a two-list picker: provinces in group order on one side, and on the other the cities that
 * child maps each province to. Every child accessor first resolves the group position to a
 * Province and then looks up its list in child, so the list and the map must stay in step. Group
 * and child rows both go through bindTitle with the same title_item layout, so bindTitle accepts a
 * recycled view of either kind.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnero.express.R;
import com.obnero.express.struct.City;
import com.obnero.express.struct.Province;
import com.obnero.express.uiextend.twoitem.BaseTwoItemListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 省市联动适配器：左边是省，右边是所选省的市。
 * Each row is title_item; its R.id.title shows the name and carries the Province or City as its
 * tag, which the pickers read on click. A checked province or city (isCheck) is drawn selected.
 * Every province in group must have a city list in child.
 */
public class ProvinceAdapterImpl extends BaseTwoItemListViewAdapter {

	/** Background of a checked row. */
	public static final int CHECKED_COLOR = Color.rgb(0x99, 0xCC, 0xFF);

	private LayoutInflater inflater;
	private ArrayList<Province> group;
	private HashMap<Province, ArrayList<City>> child;

	public ProvinceAdapterImpl(Context context, ArrayList<Province> group,
			HashMap<Province, ArrayList<City>> child) {
		inflater = LayoutInflater.from(context);
		this.group = group;
		this.child = child;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A province with no entry in child makes get return null, and this call then throws
		// NullPointerException.
		return child.get(group.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(group.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids come from the data rather than the position, so a province keeps its id when the
		// list is reordered.
		return group.get(groupPosition).getProvinceId();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Goes through getChild so the same lookup and cast apply as for the row view.
		return ((City) getChild(groupPosition, childPosition)).getCityId();
	}

	@Override
	public View getGroupView(int groupPosition, View convertView,
			ViewGroup parent) {
		Province province = group.get(groupPosition);
		return bindTitle(convertView, province.getProvinceName(), province,
				province.isCheck());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {
		City city = (City) getChild(groupPosition, childPosition);
		return bindTitle(convertView, city.getName(), city, city.isCheck());
	}

	private View bindTitle(View convertView, String name, Object tag,
			boolean isCheck) {
		// Only a null convertView is inflated; any view passed in must come from title_item, since
		// R.id.title is looked up on it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.title_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(name);
		title.setTag(tag);
		// Selection and background are set on every bind, checked or not, so a recycled row drops
		// the previous item's highlight.
		title.setSelected(isCheck);
		title.setBackgroundColor(isCheck ? CHECKED_COLOR : Color.TRANSPARENT);
		return convertView;
	}
}
