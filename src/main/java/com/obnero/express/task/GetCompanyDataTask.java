/*
 * work picks a TouchScrollBarOperator according to canQuery, asks it for the group titles and then
 * for the companies under each title. It packs both into one list, so the listener must unpack the
 * result by index and cast each part.
 */
package com.obnero.express.task;

import android.content.Context;

import com.obnero.express.struct.Company;
import com.obnero.express.ui.CanQueryCompanyTouchScrollBarOperator;
import com.obnero.express.ui.CompanyTouchScrollBarOperator;
import com.obnero.express.uiextend.touchscrollbar.TouchScrollBarOperator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the grouped company list in the background. The result handed to the listener's
 * onPostExecute is an ArrayList holding the title list at index 0 and the title-to-companies map
 * at index 1. canQuery true keeps only the companies that can be queried.
 */
public class GetCompanyDataTask extends ListenerTask {

	private boolean canQuery;

	public GetCompanyDataTask(Context context, boolean canQuery, OnTaskExecuteListener listener) {
		super(context, listener);
		this.canQuery = canQuery;
	}

	@Override
	protected Object work() {
		TouchScrollBarOperator<Company> operator;
		if (canQuery)
			operator = new CanQueryCompanyTouchScrollBarOperator<Company>();
		else
			operator = new CompanyTouchScrollBarOperator<Company>();
		ArrayList<String> titleList = operator.getTitleList(context);
		HashMap<String, ArrayList<Company>> childMap = operator.getChildLists(context, titleList);

		// Index order matters: the listener reads the titles from index 0 and the map from index
		// 1, so adding or reordering entries breaks it.
		ArrayList<Object> result = new ArrayList<Object>();
		result.add(titleList);
		result.add(childMap);
		return result;
	}
}
