/*
 * Gives the touch scroll bar its data from the company table. getTitleList keeps each entry of the
 * inherited data array that has at least one company with that sort, in array order. getChildLists
 * maps each of those titles to the companies DbInterface returns for it.
 */
package com.obnero.express.ui;

import android.content.Context;

import com.obnero.express.database.DbInterface;
import com.obnero.express.uiextend.touchscrollbar.TouchScrollBarOperator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Company here is the class's own type parameter and hides the struct class of the same name.
 */
public class CompanyTouchScrollBarOperator<Company> extends TouchScrollBarOperator<Company> {

	/* (non-Javadoc)
	 * @see com.obnero.express.uiextend.touchscrollbar.TouchScrollBarOperator#getChildLists(android.content.Context, java.util.ArrayList)
	 */
	@Override
	public HashMap<String, ArrayList<Company>> getChildLists(Context context,
			ArrayList<String> titleList) {
		HashMap<String, ArrayList<Company>> map = new HashMap<String, ArrayList<Company>>();
		for(int i = 0; i < titleList.size(); i ++){
			String title = titleList.get(i);
			// Because Company is the type variable here, this cast is unchecked.
			ArrayList<Company> childList = (ArrayList<Company>) DbInterface.getCompanyListBySort(context, title);
			map.put(title, childList);
		}
		return map;
	}

	/* (non-Javadoc)
	 * @see com.obnero.express.uiextend.touchscrollbar.TouchScrollBarOperator#getTitleList(android.content.Context)
	 */
	@Override
	public ArrayList<String> getTitleList(Context context) {
		ArrayList<String> titleList = new ArrayList<String>();
		for(int i = 0; i < data.length; i ++){
			if(DbInterface.checkCompanySortExsitBySort(context, data[i])){
				titleList.add(data[i]);
			}
		}
		return titleList;
	}

}
