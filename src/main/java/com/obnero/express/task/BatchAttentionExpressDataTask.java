/*
 * Runs the batch update over the watched parcels from DbInterface.getAttentionExpress instead of
 * over all unfinished ones. Each changed parcel is reported at once through publishProgress, so
 * the listener can show it before the whole batch ends.
 */
package com.obnero.express.task;

import android.content.Context;

import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.Express;

import java.util.ArrayList;

/**
 * 关注快递的后台更新: 逐个查询未完成的重点关注快递并保存新的进度,
 * 每个有新进展的快递都通过onProgressUpdate(values[0])交给监听者;
 * onPostExecute得到有新进展的快递个数(Integer).
 */
public class BatchAttentionExpressDataTask extends BatchUpdateExpressDataTask {

	public BatchAttentionExpressDataTask(Context context, OnTaskExecuteListener listener) {
		super(context, listener);
	}

	@Override
	protected ArrayList<Express> getExpressList() {
		return DbInterface.getAttentionExpress(context);
	}

	@Override
	protected void onExpressChanged(Express express) {
		publishProgress(express);
	}
}
