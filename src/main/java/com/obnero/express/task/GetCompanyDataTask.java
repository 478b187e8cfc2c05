package com.obnero.express.task;

import android.content.Context;
import android.os.AsyncTask;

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
public class GetCompanyDataTask extends AsyncTask<Object[], Object, Object> {

	private Context context;
	private boolean canQuery;
	private OnTaskExecuteListener listener;

	public GetCompanyDataTask(Context context, boolean canQuery, OnTaskExecuteListener listener) {
		this.context = context;
		this.canQuery = canQuery;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object[]... params) {
		listener.doInBackground(params);
		TouchScrollBarOperator<Company> operator;
		if (canQuery)
			operator = new CanQueryCompanyTouchScrollBarOperator<Company>();
		else
			operator = new CompanyTouchScrollBarOperator<Company>();
		ArrayList<String> titleList = operator.getTitleList(context);
		HashMap<String, ArrayList<Company>> childMap = operator.getChildLists(context, titleList);

		ArrayList<Object> result = new ArrayList<Object>();
		result.add(titleList);
		result.add(childMap);
		return result;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		listener.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		listener.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		listener.onCancelled();
	}
}
