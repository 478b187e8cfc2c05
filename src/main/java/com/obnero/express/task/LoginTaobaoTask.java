package com.obnero.express.task;

import android.content.Context;
import android.os.AsyncTask;

import com.obnero.express.datasource.NetException;
import com.obnero.express.datasource.NetInterface;
import com.obnero.express.struct.User;

/**
 * 登录淘宝: 在后台调用NetInterface.LoginTaobao, 把回复写入的User交给监听者.
 */
public class LoginTaobaoTask extends AsyncTask<Object, Object, User> {

	/**
	 * Status given to the user when the request fails. The login screens treat any status other
	 * than "true", "false" and "need_check_code" as a failure and leave the check-code panel as
	 * it is.
	 */
	public static final String STATUS_ERROR = "error";

	private Context context;
	private User user;
	private OnTaskExecuteListener listener;

	public LoginTaobaoTask(Context context, User user, OnTaskExecuteListener listener) {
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
	 * Always returns the user, so the listener can dismiss its dialog after a failure too.
	 */
	@Override
	protected User doInBackground(Object... params) {
		listener.doInBackground(params);
		try {
			user = new NetInterface(context).LoginTaobao(user);
		} catch (NetException e) {
			e.printStackTrace();
			user.setStauts(STATUS_ERROR);
		}
		return user;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		listener.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(User result) {
		listener.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		listener.onCancelled();
	}
}
