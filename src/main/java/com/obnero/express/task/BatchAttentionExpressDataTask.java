package com.obnero.express.task;

import android.content.Context;
import android.os.AsyncTask;

import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.Express;

import java.util.ArrayList;

/**
 * 关注快递的后台更新: 逐个查询未完成的重点关注快递并保存新的进度,
 * 每个有新进展的快递都通过onProgressUpdate(values[0])交给监听者;
 * onPostExecute得到有新进展的快递个数(Integer).
 */
public class BatchAttentionExpressDataTask extends AsyncTask<Object, Object, Object> {

	private Context context;
	private OnTaskExecuteListener listener;

	public BatchAttentionExpressDataTask(Context context, OnTaskExecuteListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		listener.doInBackground(params);
		int count = 0;
		ArrayList<Express> list = DbInterface.getAttentionExpress(context);
		for (Express express : list) {
			if (isCancelled()) {
				break;
			}
			if (BatchUpdateExpressDataTask.updateExpress(context, express)) {
				count++;
				publishProgress(express);
			}
		}
		return Integer.valueOf(count);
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
