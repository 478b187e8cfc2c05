/*
 * Asks NetInterface for the network points of cityId on a worker thread. Whatever comes back,
 * either the list or null after a logged NetException, goes to the activity's updateDate on the
 * main thread.
 */
package com.obnero.express.task;

import android.os.AsyncTask;

import com.obnero.express.datasource.NetException;
import com.obnero.express.datasource.NetInterface;
import com.obnero.express.struct.NetPointItem;
import com.obnero.express.ui.NetPointQueryActivity;

import java.util.ArrayList;

/**
 * 网点查询：后台取一个城市的网点，完成后在主线程交给NetPointQueryActivity.updateDate。
 * The result is null when the request or its answer fails; a cancelled task delivers nothing.
 */
public class GetNetPonitQueryTask extends AsyncTask<Void, Void, ArrayList<NetPointItem>> {

	private NetPointQueryActivity activity;
	/**
	 * Fixed for the task's lifetime; a new query needs a new task, since an AsyncTask can only be
	 * executed once.
	 */
	private String cityId;

	public GetNetPonitQueryTask(NetPointQueryActivity activity, String cityId) {
		this.activity = activity;
		this.cityId = cityId;
	}

	@Override
	protected ArrayList<NetPointItem> doInBackground(Void... params) {
		try {
			return new NetInterface(activity).getNetPointListFromWeikd(cityId);
		} catch (NetException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<NetPointItem> result) {
		activity.updateDate(result);
	}
}
