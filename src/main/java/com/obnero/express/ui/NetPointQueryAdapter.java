/*
 * Lists network points, filling four texts per row from a NetPointItem: the company name as it is,
 * and address, phone and delivery area behind fixed Chinese labels. Rows are recycled through a
 * Holder stored as the view's tag, so the four lookups happen once per inflated view.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnero.express.R;
import com.obnero.express.struct.NetPointItem;

import java.util.ArrayList;

/**
 * Rows of network points. The list is shared by reference with the caller, so rows change only
 * after the caller edits it and calls notifyDataSetChanged. R.id.company_name holds the bare
 * company name, because a row click looks the company up by that text.
 */
public class NetPointQueryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<NetPointItem> pdList;

	public NetPointQueryAdapter(Context context, ArrayList<NetPointItem> pdList) {
		inflater = LayoutInflater.from(context);
		this.pdList = pdList;
	}

	@Override
	public int getCount() {
		return pdList.size();
	}

	@Override
	public Object getItem(int position) {
		return pdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so it names the same point only while the list order stays
		// put.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The item is read before the recycle branch, and every field below is rewritten on each
		// call, so a reused row never shows an older point's text.
		NetPointItem item = pdList.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.net_detail_query_item, null);
			holder.companyName = (TextView) convertView.findViewById(R.id.company_name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.phone = (TextView) convertView.findViewById(R.id.tel);
			holder.sendArea = (TextView) convertView.findViewById(R.id.send_area);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.companyName.setText(item.getCompanyName());
		holder.address.setText("地址:" + item.getAddress());
		holder.phone.setText("电话:" + item.getPhone());
		holder.sendArea.setText("派送范围:" + item.getSendArea());

		return convertView;
	}

	class Holder {
		public TextView companyName;
		public TextView address;
		public TextView phone;
		public TextView sendArea;
	}
}
