/*
 * Sends the user's form fields to NetInterface.LoginTaobao on a worker thread and gives the
 * listener a User whose stauts shows the outcome. On a NetException the original object is kept
 * and marked with STATUS_ERROR.
 */
package com.obnero.express.task;

import android.content.Context;

import com.obnero.express.datasource.NetException;
import com.obnero.express.datasource.NetInterface;
import com.obnero.express.struct.User;

/**
 * 登录淘宝: 在后台调用NetInterface.LoginTaobao, 把回复写入的User交给监听者.
 */
public class LoginTaobaoTask extends ListenerTask {

	/**
	 * Status given to the user when the request fails. The login screens treat any status other
	 * than "true", "false" and "need_check_code" as a failure and leave the check-code panel as
	 * it is.
	 */
	public static final String STATUS_ERROR = "error";

	private User user;

	public LoginTaobaoTask(Context context, User user, OnTaskExecuteListener listener) {
		super(context, listener);
		this.user = user;
	}

	/**
	 * Always returns the user, so the listener can dismiss its dialog after a failure too.
	 */
	@Override
	protected Object work() {
		try {
			// The returned User replaces the field, so the listener gets whatever object
			// NetInterface gives back.
			user = new NetInterface(context).LoginTaobao(user);
		} catch (NetException e) {
			e.printStackTrace();
			user.setStauts(STATUS_ERROR);
		}
		return user;
	}
}
