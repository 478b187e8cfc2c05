package com.obnero.express.task;

import android.content.Context;
import android.os.AsyncTask;

import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.Express;
import com.obnero.express.struct.ExpressEnvelope;

import java.util.ArrayList;

/**
 * 后台批量更新: 逐个查询所有未完成且可查询的快递, 保存新的进度,
 * 把有新进展的快递个数(Integer)交给监听者的onPostExecute.
 */
public class BatchUpdateExpressDataTask extends AsyncTask<Object, Object, Object> {

	private Context context;
	private OnTaskExecuteListener listener;

	public BatchUpdateExpressDataTask(Context context, OnTaskExecuteListener listener) {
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
		ArrayList<Express> list = DbInterface.getUnFinishExpress(context);
		for (Express express : list) {
			if (isCancelled()) {
				break;
			}
			if (updateExpress(context, express)) {
				count++;
			}
		}
		return Integer.valueOf(count);
	}

	/**
	 * 查询并保存一个快递的进度。
	 * @return 最新一条进度与之前不同时返回true; 不可查询的快递和查询失败都返回false
	 */
	static boolean updateExpress(Context context, Express express) {
		if (!express.isCanFlow()) {
			return false;
		}
		String before = express.getLastExpressItem();
		ExpressEnvelope envelope = GetExpressDataTask.fetchAndStore(context, express);
		String after = express.getLastExpressItem();
		return envelope.getStauts() == 1 && after != null && !after.equals(before);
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
