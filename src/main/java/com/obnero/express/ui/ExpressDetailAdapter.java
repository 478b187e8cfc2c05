/*
 * Shows tracking steps as a list, one row per ExpressItem, with a time text and an info text.
 * getView reuses recycled rows through a Holder kept in the row's tag, so the two findViewById
 * lookups run only once per inflated row. The list is held by reference, so the caller's later
 * edits show only after it calls notifyDataSetChanged.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnero.express.R;
import com.obnero.express.struct.ExpressItem;

import java.util.ArrayList;

/**
 * One row per tracking step, in the order given (newest first as kuaidi100 returns them).
 */
public class ExpressDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ExpressItem> items;

	public ExpressDetailAdapter(Context context, ArrayList<ExpressItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index is the id, so ids stay tied to an item only while the list keeps its
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.express_detail_listview_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both texts are set on every call, for new and recycled rows alike, so a reused row never
		// keeps the previous item's text.
		ExpressItem item = items.get(position);
		holder.time.setText(item.getTime());
		holder.info.setText(item.getContext());
		return convertView;
	}

	class Holder {
		public TextView time;
		public TextView info;
	}
}
