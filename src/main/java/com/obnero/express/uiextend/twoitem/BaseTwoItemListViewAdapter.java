package com.obnero.express.uiextend.twoitem;

import android.view.View;
import android.view.ViewGroup;

/**
 * 联动两层必须使用此适配器
 * 
 */
public abstract class BaseTwoItemListViewAdapter {

	/**
	 * 获得Group的数量
	 */
	public abstract int getGroupCount();

	/**
	 * 获得Child的数量
	 * 
	 * @param groupPosition
	 *            Child所在的父亲的位置
	 */
	public abstract int getChildrenCount(int groupPosition);

	/**
	 * groupPosition runs from 0 to getGroupCount() - 1, as given by the left ListView.
	 */
	public abstract Object getGroup(int groupPosition);

	/**
	 * 
	 * @param groupPosition
	 *            Child所在的父亲的位置
	 * @param childPosition
	 *            Child的位置
	 */
	public abstract Object getChild(int groupPosition, int childPosition);

	/**
	 * This value becomes the left ListView item id passed to OnGroupItemClickListener.
	 */
	public abstract long getGroupId(int groupPosition);

	/**
	 * 
	 * @param groupPosition
	 *            Child所在的父亲的位置
	 * @param childPosition
	 *            Child的位置
	 */
	public abstract long getChildId(int groupPosition, int childPosition);

	/**
	 * convertView may be null or a row the left ListView recycled.
	 */
	public abstract View getGroupView(int groupPosition, View convertView,
			ViewGroup parent);

	/**
	 * 
	 * @param groupPosition
	 *            Child所在的父亲的位置
	 * @param childPosition
	 *            Child的位置
	 */
	public abstract View getChildView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent);
}
