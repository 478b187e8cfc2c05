/*
 * work walks getExpressList in order and refreshes each parcel through
 * GetExpressDataTask.fetchAndStore. It counts the parcels whose newest step changed and calls
 * onExpressChanged for each of them. Subclasses change the list, or react to each parcel, by
 * overriding the two hooks.
 */
package com.obnero.express.task;

import android.content.Context;

import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.Express;
import com.obnero.express.struct.ExpressEnvelope;

import java.util.ArrayList;

/**
 * 后台批量更新: 逐个查询所有未完成且可查询的快递, 保存新的进度,
 * 把有新进展的快递个数(Integer)交给监听者的onPostExecute.
 */
public class BatchUpdateExpressDataTask extends ListenerTask {

	public BatchUpdateExpressDataTask(Context context, OnTaskExecuteListener listener) {
		super(context, listener);
	}

	/**
	 * The parcels this task goes through.
	 */
	protected ArrayList<Express> getExpressList() {
		return DbInterface.getUnFinishExpress(context);
	}

	/**
	 * Called in the background for each parcel with new steps.
	 */
	protected void onExpressChanged(Express express) {
	}

	@Override
	protected Object work() {
		int count = 0;
		for (Express express : getExpressList()) {
			// After cancellation the loop stops between parcels and returns the count so far.
			// AsyncTask then calls onCancelled instead of onPostExecute.
			if (isCancelled()) {
				break;
			}
			if (updateExpress(express)) {
				count++;
				onExpressChanged(express);
			}
		}
		return Integer.valueOf(count);
	}

	/**
	 * 查询并保存一个快递的进度。
	 * @return 最新一条进度与之前不同时返回true; 不可查询的快递和查询失败都返回false
	 */
	private boolean updateExpress(Express express) {
		if (!express.isCanFlow()) {
			return false;
		}
		String before = express.getLastExpressItem();
		ExpressEnvelope envelope = GetExpressDataTask.fetchAndStore(context, express);
		String after = express.getLastExpressItem();
		return envelope.getStauts() == 1 && after != null && !after.equals(before);
	}
}
