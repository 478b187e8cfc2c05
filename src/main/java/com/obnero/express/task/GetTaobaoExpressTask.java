/*
 * Fetches the user's orders as a list of Express on a worker thread through NetInterface, using
 * the user given at construction. The listener receives the list in onPostExecute and must cast
 * it.
 */
package com.obnero.express.task;

import android.content.Context;

import com.obnero.express.datasource.NetException;
import com.obnero.express.datasource.NetInterface;
import com.obnero.express.struct.Express;
import com.obnero.express.struct.User;

import java.util.ArrayList;

/**
 * 获取淘宝订单: 在后台用已登录用户的cookie调用NetInterface.getTaobaoExpress, 把订单列表交给监听者.
 */
public class GetTaobaoExpressTask extends ListenerTask {

	private User user;

	public GetTaobaoExpressTask(Context context, User user, OnTaskExecuteListener listener) {
		super(context, listener);
		this.user = user;
	}

	/**
	 * Never returns null: a failed request gives an empty list.
	 */
	@Override
	protected Object work() {
		try {
			return new NetInterface(context).getTaobaoExpress(user);
		} catch (NetException e) {
			e.printStackTrace();
			return new ArrayList<Express>();
		}
	}
}
