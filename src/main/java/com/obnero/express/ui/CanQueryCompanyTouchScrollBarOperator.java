/*
 * Supplies the touch scroll bar with section titles and, for each title, the list of companies
 * that can be queried. Both are cached on ExpressApplication and filled from the database only
 * while they are empty. getTitleList keeps each entry of the inherited data array that has at
 * least one matching sort row, and getChildLists loads one company list per title. Company here is
 * a type parameter, not the struct class.
 */
package com.obnero.express.ui;

import android.content.Context;

import com.obnero.express.ExpressApplication;
import com.obnero.express.database.DbInterface;
import com.obnero.express.uiextend.touchscrollbar.TouchScrollBarOperator;

import java.util.ArrayList;
import java.util.HashMap;

public class CanQueryCompanyTouchScrollBarOperator<Company> extends
		TouchScrollBarOperator<Company> {

	@Override
	public ArrayList<String> getTitleList(Context context) {
		ArrayList<String> titleList;
		ExpressApplication application = (ExpressApplication) context.getApplicationContext();
		titleList = application.getCanQueryCompanyTitle();

		// An empty cached list is filled in place by adding to the list object the application
		// returned.
		if (titleList.size() == 0) {
			for (int i = 0; i < data.length; i++) {
				if (DbInterface.checkCanQueryCompanySortExsitBySort(context, data[i])) {
					titleList.add(data[i]);
				}
			}
		} else {
			return titleList;
		}

		return titleList;
	}

	@Override
	public HashMap<String, ArrayList<Company>> getChildLists(
			Context context, ArrayList<String> titleList) {
		ExpressApplication application = (ExpressApplication) context.getApplicationContext();
		HashMap map = application.getCanQueryCompanyContainer();
		// The map is filled only while it is empty; once filled, the titleList argument is not
		// consulted.
		if(map.size()==0){
			for (int i = 0; i < titleList.size(); i++) {
				String title = titleList.get(i);
				ArrayList<Company> c = (ArrayList<Company>) DbInterface.getCanQueryCompanyListBySort(context, title);
				map.put(title, c);
			}
			return map;
		}else{
			return map;
		}
		
	}

}
