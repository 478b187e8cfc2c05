/*
 * Backs the home screen's grid menu and also acts as its click listener. The items are loaded once
 * in the constructor from MenuSetting, so later menu changes need a new adapter. getView fills an
 * icon and a title per cell through a recycled Holder, and a click starts the intent stored in the
 * item at the clicked position.
 */
package com.obnero.express.uiextend.gridmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnero.express.R;

import java.util.ArrayList;

/**
 * 首页九宫格菜单的适配器：每格一个图标和名称，点击时启动该项的intent。
 */
public class MainMenuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MainMenuItem> items;

	public MainMenuAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = MenuSetting.getMainMenuItemData(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.main_menu_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.menuicon);
			holder.title = (TextView) convertView.findViewById(R.id.menutitle);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MainMenuItem item = items.get(position);
		holder.icon.setImageResource(item.iconId);
		holder.title.setText(item.itemName);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Started with the constructor's context; when that context is not an Activity, Android
		// requires the intent to carry FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(items.get(position).intent);
	}

	class Holder {
		public ImageView icon;
		public TextView title;
	}
}
