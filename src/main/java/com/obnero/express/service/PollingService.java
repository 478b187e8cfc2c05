package com.obnero.express.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.obnero.express.Constant;
import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.Express;
import com.obnero.express.task.BatchAttentionExpressDataTask;
import com.obnero.express.task.BatchUpdateExpressDataTask;
import com.obnero.express.task.OnTaskExecuteListener;

/**
 * Runs the task chosen by polling_service_action_tag. Tag 1 is the batch update with start and end
 * notices, and tag 2 is the attention update with a notice per changed express. Any other value,
 * or a restart with no intent, starts nothing. Each start stops the service when its work is done.
 */
public class PollingService extends Service {
	private Context context;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate()
	{
		super.onCreate();
		context = this;
		// onCreate runs once per service instance, so trimming happens before the first task, not
		// on every start.
		DbInterface.trimDatabase(context); //先清理
	}
	
	public void onStart(Intent intent, int startId)
	{
		int tag = intent == null ? Constant.POLLING_SERVICE_ACTION_DO_NOTHING
				: intent.getIntExtra(Constant.POLLING_SERVICE_ACTION_TAG, Constant.POLLING_SERVICE_ACTION_DO_NOTHING);
		switch(tag)
		{
		case Constant.POLLING_SERVICE_ACTION_AUTO_SCAN: // 批量更新
			BatchUpdateExpressDataTask btask = new BatchUpdateExpressDataTask(context,new BatchUpdateTaskListener(startId));
			btask.execute();
			break;
		case Constant.POLLING_SERVICE_ACTION_SET_ALARM_SCAN: // 关注数据更新
			BatchAttentionExpressDataTask atask = new BatchAttentionExpressDataTask(context,new AttentionUpdateTaskListener(startId));
			atask.execute();
			break;
		default:
			stopSelf(startId);
		}

		super.onStart(intent, startId);
	}
	
	/**
	 * 关注数据更新的监听器。
	 */
	class AttentionUpdateTaskListener implements OnTaskExecuteListener
	{
		private int startId;

		AttentionUpdateTaskListener(int startId) {
			this.startId = startId;
		}

		public Object doInBackground(Object[]... params) {
			
			return null;
		}

		public void onCancelled() {
			
		}

		public void onPostExecute(Object result) {
			stopSelf(startId);
		}

		public void onPreExecute() {
		}

		public void onProgressUpdate(Object[] values) {
			//显示更新提示。。
			Express express = (Express)values[0];
			NotificationHelper.showNotificationByExpress(context, express);
		}
		
	}
	
	/**
	 * 批量更新的监听器。
	 *
	 */
	class BatchUpdateTaskListener implements OnTaskExecuteListener
	{
		private int startId;

		BatchUpdateTaskListener(int startId) {
			this.startId = startId;
		}

		public Object doInBackground(Object[]... params) {
			return null;
		}

		public void onCancelled() {
			
		}

		public void onPostExecute(Object result) {
			//在设置好通知栏后展示到下拉列表中
			int count = (Integer)result;
			NotificationHelper.showNotificationByEndTag(context,count);
			stopSelf(startId);
		}

		public void onPreExecute() {
			//在设置好通知栏后展示到下拉列表中
			NotificationHelper.showNotificationByStartTag(context);
		}

		public void onProgressUpdate(Object[] values) {
			
		}
		
	}
}
