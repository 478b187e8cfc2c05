/*
 * A two-level linked list: a left ListView of groups and a right ListView holding the children of
 * the chosen group. Both lists come from one layout. Two inner BaseAdapters pass every call on to
 * the BaseTwoItemListViewAdapter that the user supplies, and the child adapter adds
 * currentGroupPosition. A group click stores the position through chooseChild, which rebuilds the
 * right list, and then tells the group listener. currentGroupPosition starts at 0, so the right
 * list first shows group 0's children.
 */
package com.obnero.express.uiextend.twoitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnero.express.R;

/**
 * 两个ListView， 也就是联动两层
 * 
 */
public class TwoItemListView extends LinearLayout {
	/**
	 * 左边的ListView
	 */
	private ListView groupListView;
	/**
	 * 右边的ListView
	 */
	private ListView childListView;
	/**
	 * 联动必须实现的继承适配器
	 */
	private BaseTwoItemListViewAdapter bAdapter;
	/**
	 * 当前点击过的左边的ListView的位置，默认是第一个
	 */
	private int currentGroupPosition = 0;
	/**
	 * 右边ListView的点击事件
	 */
	private OnChildItemClickListener onChildItemClickListener;
	/**
	 * 左边ListView的点击事件
	 */
	private OnGroupItemClickListener onGroupItemClickListener;

	public TwoItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TwoItemListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.two_listview, this); // 获取xml资源控件
		groupListView = (ListView) findViewById(R.id.left_listview);
		// The click-listener fields are initialized before the constructor body calls init, so
		// they are not null here.
		groupListView.setOnItemClickListener(groupOnitemClickListener); // 添加单击事件
		childListView = (ListView) findViewById(R.id.right_listview);
		childListView.setOnItemClickListener(childOnitemClickListener); // 添加单击事件
	}

	/**
	 * 设置联动两层必须使用的适配器
	 * 
	 * @param bAdapter
	 */
	public void setTwoListViewAdapter(BaseTwoItemListViewAdapter bAdapter) {
		this.bAdapter = bAdapter;
		if (bAdapter != null) { // 作一下非空判断
			// 对两个ListView都添加适配器
			groupListView.setAdapter(new groupAdapter());
			childListView.setAdapter(new childAdapter());
		}
	}

	/**
	 * 选择某一个Group的Child，注意，是更新右边的ListView，并不是选中右边某一个Child项
	 * 
	 * @param groupSelection
	 */
	public void chooseChild(int groupSelection) {
		currentGroupPosition = groupSelection; // 赋值当前的Group位置
		// A new adapter makes the ListView rebuild its rows for the new group; bAdapter must
		// already be set, and it receives groupSelection unchecked.
		childListView.setAdapter(new childAdapter()); // 更新
	}

	public OnChildItemClickListener getOnChildItemClickListener() {
		return onChildItemClickListener;
	}

	public void setOnChildItemClickListener(
			OnChildItemClickListener onChildItemClickListener) {
		this.onChildItemClickListener = onChildItemClickListener;
	}

	public OnGroupItemClickListener getOnGroupItemClickListener() {
		return onGroupItemClickListener;
	}

	public void setOnGroupItemClickListener(
			OnGroupItemClickListener onGroupItemClickListener) {
		this.onGroupItemClickListener = onGroupItemClickListener;
	}

	public interface OnChildItemClickListener {
		public void onChildItemClick(AdapterView<?> parent, View view,
				int position, long id);
	}

	public interface OnGroupItemClickListener {
		public void onGroupItemClick(AdapterView<?> parent, View view,
				int position, long id);
	}

	/**
	 * Anonymous field listener that links the left list to the right one.
	 */
	private AdapterView.OnItemClickListener groupOnitemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The right list is switched first, so the group listener already sees the new group's
			// children.
			chooseChild(position); // 更新右边的Child
			if (onGroupItemClickListener != null) // 如果OnGroupItemClickListener不为空
			{
				onGroupItemClickListener.onGroupItemClick(parent, view,
						position, id); // 调用OnGroupItemClickListener的单击事件
			}
		}
	};

	private AdapterView.OnItemClickListener childOnitemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position is a row in the right list only; the group is whatever currentGroupPosition
			// holds, and parent's adapter maps the row through bAdapter.getChild.
			if (onChildItemClickListener != null) // 如果OnChildItemClickListener不为空
			{
				onChildItemClickListener.onChildItemClick(parent, view,
						position, id); // 调用OnChildItemClickListener的单击事件
			}
		}
	};

	/**
	 * Passes each call to bAdapter with the position unchanged.
	 */
	private class groupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bAdapter.getGroupCount(); // 调用为实现的Group数量
		}

		@Override
		public Object getItem(int position) {
			return bAdapter.getGroup(position); // 调用为实现的Group项
		}

		@Override
		public long getItemId(int position) {
			return bAdapter.getGroupId(position); // 调用为实现的Id
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return bAdapter.getGroupView(position, convertView, parent); // 调用为实现的Group的View
		}

	}

	/**
	 * Reads currentGroupPosition on every call rather than keeping a copy, so the field decides
	 * which group's children it serves.
	 */
	private class childAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// For example, with currentGroupPosition 2 the right list shows getChildrenCount(2)
			// rows.
			return bAdapter.getChildrenCount(currentGroupPosition); // 调用为实现的Child数量
		}

		@Override
		public Object getItem(int position) {
			return bAdapter.getChild(currentGroupPosition, position); // 调用为实现的Child项
		}

		@Override
		public long getItemId(int position) {
			return bAdapter.getChildId(currentGroupPosition, position); // 调用为实现的Id
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return bAdapter.getChildView(currentGroupPosition, position,
					convertView, parent); // 调用为实现的Child的View
		}

	}
}
