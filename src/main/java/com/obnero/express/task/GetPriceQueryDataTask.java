/*
 * Sends the condition list to NetInterface on a worker thread. The resulting PriceEnvelope, or
 * null after a logged NetException, goes to PriceQueryActivity.updateDate on the main thread.
 */
package com.obnero.express.task;

import android.os.AsyncTask;

import com.obnero.express.datasource.NetException;
import com.obnero.express.datasource.NetInterface;
import com.obnero.express.struct.PriceEnvelope;
import com.obnero.express.ui.PriceQueryActivity;

import java.util.ArrayList;

/**
 * 价格查询：后台取价格，完成后在主线程交给PriceQueryActivity.updateDate。
 * The result is null when the request or its answer fails; a cancelled task delivers nothing.
 */
public class GetPriceQueryDataTask extends AsyncTask<Void, Void, PriceEnvelope> {

	private PriceQueryActivity activity;
	/** "key=value" strings, appended to the price address in order. */
	private ArrayList<String> condition;

	public GetPriceQueryDataTask(PriceQueryActivity activity,
			ArrayList<String> condition) {
		this.activity = activity;
		// The list is kept by reference, so changing it before doInBackground runs changes the
		// query that is sent.
		this.condition = condition;
	}

	@Override
	protected PriceEnvelope doInBackground(Void... params) {
		try {
			return new NetInterface(activity).getPriceEnvelopeFromWeikd(condition);
		} catch (NetException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(PriceEnvelope result) {
		activity.updateDate(result);
	}
}
