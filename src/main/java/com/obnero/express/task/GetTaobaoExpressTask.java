package com.obnero.express.task;

import android.content.Context;
import android.os.AsyncTask;

import com.obnero.express.datasource.NetException;
import com.obnero.express.datasource.NetInterface;
import com.obnero.express.struct.Express;
import com.obnero.express.struct.User;

import java.util.ArrayList;

/**
 * 获取淘宝订单: 在后台用已登录用户的cookie调用NetInterface.getTaobaoExpress, 把订单列表交给监听者.
 */
public class GetTaobaoExpressTask extends AsyncTask<Object, Object, ArrayList<Express>> {

	private Context context;
	private User user;
	private OnTaskExecuteListener listener;

	public GetTaobaoExpressTask(Context context, User user, OnTaskExecuteListener listener) {
		super();
		this.context = context;
		this.user = user;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	/**
	 * Never returns null: a failed request gives an empty list.
	 */
	@Override
	protected ArrayList<Express> doInBackground(Object... params) {
		listener.doInBackground(params);
		try {
			return new NetInterface(context).getTaobaoExpress(user);
		} catch (NetException e) {
			e.printStackTrace();
			return new ArrayList<Express>();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		listener.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(ArrayList<Express> result) {
		listener.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		listener.onCancelled();
	}
}
