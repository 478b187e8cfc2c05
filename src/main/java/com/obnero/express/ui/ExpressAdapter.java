/*
 * Adapts a list of Express to listitem_express rows, reusing rows through a Holder kept in the
 * view tag so findViewById runs once per inflated row. setExpressList only swaps the list, so the
 * caller must call notifyDataSetChanged for the rows to update.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnero.express.R;
import com.obnero.express.struct.Express;
import com.obnero.support.utils.DateUtil;
import com.obnero.support.utils.LangUtil;

import java.util.ArrayList;

/**
 * One row per express: company and number, remark, newest tracking step and send time. The row's
 * express_id view carries the Express as its tag; the list screens read it from there. History
 * rows (isHistory) show the send date, the others how long ago the parcel was sent.
 */
public class ExpressAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Express> expressList;
	private boolean isHistory;

	public ExpressAdapter(Context context, ArrayList<Express> expressList, boolean isHistory) {
		inflater = LayoutInflater.from(context);
		this.expressList = expressList;
		this.isHistory = isHistory;
	}

	public void setExpressList(ArrayList<Express> expressList) {
		this.expressList = expressList;
	}

	@Override
	public int getCount() {
		return expressList.size();
	}

	@Override
	public Object getItem(int position) {
		return expressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// With a null parent, the layout parameters declared on the row's root are not
			// applied.
			convertView = inflater.inflate(R.layout.listitem_express, null);
			holder.expressId = (TextView) convertView.findViewById(R.id.express_id);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Express express = expressList.get(position);
		holder.expressId.setText(express.getCompany() + ":" + express.getNum());
		// Setting the tag on every bind keeps a reused row pointing at the parcel it now shows,
		// not the one it showed before.
		holder.expressId.setTag(express);
		holder.name.setText((express.isAttention() ? "[关注] " : "") + express.getRemark());
		// A parcel that was never queried, or whose reply had no steps, has an empty last item and
		// shows the placeholder text.
		if (LangUtil.isNull(express.getLastExpressItem())) {
			holder.info.setText("暂无物流信息");
		} else {
			holder.info.setText(express.getLastExpressItem());
		}
		String sendTime = express.getSendTime();
		if (LangUtil.isNull(sendTime)) {
			holder.time.setText("");
		} else if (isHistory) {
			holder.time.setText(DateUtil.formatTime(Long.valueOf(sendTime), "yyyy-MM-dd"));
		} else {
			holder.time.setText(DateUtil.showBeforeCurrentDateMsg(Long.valueOf(sendTime)));
		}
		return convertView;
	}

	class Holder {
		public TextView expressId;
		public TextView name;
		public TextView info;
		public TextView time;
	}
}
