/*
 * Abstract source for a letter-indexed list: a subclass turns its data into the titles present
 * and, for those titles, their item lists of type T. getTitleList comes first and its result is
 * passed to getChildLists, so the map's keys match the titles shown.
 */
package com.obnero.express.uiextend.touchscrollbar;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds what a TouchScrollBar list shows: the titles (letters) that have items, and the items
 * under each title. Subclasses scan data in order, so "#" (the common group) comes first and then
 * "A" to "Z".
 */
public abstract class TouchScrollBarOperator<T> {

	/**
	 * Scan order for titles; protected and not final, so a subclass may read or replace it.
	 */
	protected String[] data = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	/**
	 * @return the entries of data that have at least one item, in data's order
	 */
	public abstract ArrayList<String> getTitleList(Context context);

	/**
	 * @return each title of titleList mapped to its items
	 */
	public abstract HashMap<String, ArrayList<T>> getChildLists(Context context,
			ArrayList<String> titleList);
}
