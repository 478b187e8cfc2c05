/*
 * Turns system broadcasts about charging, network and boot into start requests for the polling
 * service, or into nothing when no update should run. Charging and Wi-Fi state live in static
 * fields because each broadcast may reach a fresh receiver instance, so a later network change can
 * still see power state recorded by an earlier broadcast.
 */
package com.obnero.express.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.util.Log;

import com.obnero.express.Constant;
import com.obnero.express.ui.SettingHelper;
import com.obnero.support.utils.NetWorkUtil;

public class PollingBroadcastReceiver extends BroadcastReceiver {
	static boolean isWifiConnect=false;
	static boolean isPowerIn=false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("devlog", "action:"+action);
		Intent goIntet = formatIntent(context,intent);
		if(goIntet!=null)//不为null时才启动
		{
			context.startService(goIntet);
		}

	}
	
	/**
	 * 对不同的广播消息进行修改。
	 * @param context
	 * @param goIntent
	 * @return 返回null时表示不需要启动服务
	 */
	private Intent formatIntent(Context context,Intent goIntent)
	{
		Intent serviceIntent = new Intent(context,PollingService.class);
		String action = goIntent.getAction();
		// Battery updates only record charging state; the returned intent carries no action tag,
		// so the service falls to its do-nothing case and stops itself.
		if(action.equals(Intent.ACTION_BATTERY_CHANGED))//电池信号
		{
			int status = goIntent.getIntExtra(BatteryManager.EXTRA_STATUS,BatteryManager.BATTERY_STATUS_UNKNOWN);
			if((status == BatteryManager.BATTERY_STATUS_CHARGING)||(status == BatteryManager.BATTERY_STATUS_FULL))	//电池充电中或已充满
				isPowerIn=true;
			else
				isPowerIn=false;
		}else	if(action.equals(Intent.ACTION_POWER_CONNECTED)) //交流电连接说明充电器插上。
		{
			isPowerIn=true;
			if(SettingHelper.IS_BACKGROUND_UPDATE&&NetWorkUtil.isWifiConntection(context))//在允许后台更新才启动
			{
				serviceIntent.putExtra(Constant.POLLING_SERVICE_ACTION_TAG,Constant.POLLING_SERVICE_ACTION_AUTO_SCAN);
				isWifiConnect=true;
			}else
			{
				serviceIntent=null;
			}
		}else  if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) //网络连接变化
		{
			if(NetWorkUtil.isWifiConntection(context))
			{
				isWifiConnect=true;
			}else
			{
				isWifiConnect=false;
			}
			// With background update disabled, this branch returns the untagged intent, which the
			// service starts and immediately stops.
			if(SettingHelper.IS_BACKGROUND_UPDATE)
			{
				// For example, Wi-Fi connects while charging with background update enabled: the
				// tag is AUTO_SCAN and the service runs the batch update. Wi-Fi without power
				// gives null and no start.
				if(isWifiConnect&&isPowerIn)
				{
					serviceIntent.putExtra(Constant.POLLING_SERVICE_ACTION_TAG,Constant.POLLING_SERVICE_ACTION_AUTO_SCAN);
				}else
				{
					serviceIntent = null;
				}
			}
		}else
		{
			if(action.equals(Intent.ACTION_BOOT_COMPLETED))//开机启动
			{
				serviceIntent.putExtra(Constant.POLLING_SERVICE_ACTION_TAG,Constant.POLLING_SERVICE_ACTION_SET_ALARM_SCAN);
			}
		}
		return serviceIntent;
	}

}
