/*
 * Builds and posts the status-bar notices for background express updates, all using one custom
 * layout in which only the title text changes. Each public method pairs with a private RemoteViews
 * builder. A notice for a changed express is keyed by that express's id, while the start and end
 * notices share one fixed id, so the end notice replaces the start notice. Tapping an express
 * notice opens the detail screen with that express attached; the other two open the list screen.
 */
package com.obnero.express.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obnero.express.Constant;
import com.obnero.express.R;
import com.obnero.express.struct.Express;
import com.obnero.express.ui.ExpressActivity;
import com.obnero.express.ui.ExpressDetailActivity;

public class NotificationHelper {
	public static final String TAG="NotificationHelper";


	/**
	 * The title is the express remark; with a null express the layout keeps whatever title it
	 * already defines.
	 */
	private static RemoteViews createRemoteViewByExpress(Context context,Express express)
	{
		RemoteViews rv = new RemoteViews(context.getPackageName(),R.layout.notification);
		if(express!=null)
		{
			rv.setTextViewText(R.id.title, express.getRemark());
		}
		return rv;
	}
	
	private static RemoteViews createRemoteViewByStartTag(Context context)
	{
		String title = "快递信息后台更新启动";
		RemoteViews rv = new RemoteViews(context.getPackageName(),R.layout.notification);
		rv.setTextViewText(R.id.title, title);
		return rv;
	}
	
	private static RemoteViews createRemoteViewByEndTag(Context context,int count)
	{
		// For example, count 3 yields a title saying three expresses have new progress and
		// inviting a tap for details.
		String title = "快递信息后台更新结束,共有"+count+"个快递有新的进展,点击查看详情";
		RemoteViews rv = new RemoteViews(context.getPackageName(),R.layout.notification);
		rv.setTextViewText(R.id.title, title);
		return rv;
	}
	/**
	 * 显示某个更新了的快递
	 * @param context
	 * @param express
	 */
	
	public static  void showNotificationByExpress(Context context,Express express)
	{
		NotificationManager nManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();	
		RemoteViews rv = createRemoteViewByExpress(context,express);
		Intent intent = new Intent(context,ExpressDetailActivity.class);
		intent.putExtra(Constant.EXPRESS_DETAIL_TAG, express);
		// The express must not be null. Using its id as the request code keeps each express's
		// PendingIntent distinct, and FLAG_UPDATE_CURRENT puts the newest extras into an existing
		// one; the long id is narrowed to int.
		PendingIntent contentIntent = PendingIntent.getActivity(context,(int)express.getId(),intent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.icon = R.drawable.icon;
		String tickerText = "快递更新";
		notification.tickerText=tickerText;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// setLatestEventInfo attaches the tap intent and a default view; the custom view assigned
		// below then replaces that view while the tap intent stays.
		notification.setLatestEventInfo(context,tickerText, tickerText,contentIntent);
		if(rv!=null)
		{
			notification.contentView=rv;
		}
		// Reusing the express id means a later update of the same express replaces its earlier
		// notice instead of stacking.
		nManager.notify((int)express.getId(), notification);
	}
	
	/**
	 * 显示更新开始
	 * @param context
	 */
	public static void showNotificationByStartTag(Context context)
	{
		NotificationManager nManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		RemoteViews rv = createRemoteViewByStartTag(context);
		Intent intent = new Intent(context,ExpressActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context,9877321,intent,0);
		notification.icon = R.drawable.icon;
		String tickerText = "快递更新";
		notification.tickerText=tickerText;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context,tickerText, tickerText, contentIntent);
		if(rv!=null)
		{
			notification.contentView=rv;
		}
		nManager.notify(9877321, notification);
	}
	
	/**
	 * 显示结束更新
	 * @param context
	 * @param count
	 */
	public static void showNotificationByEndTag(Context context,int count)
	{
		NotificationManager nManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		RemoteViews rv = createRemoteViewByEndTag(context,count);
		Intent intent = new Intent(context,ExpressActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context,9877321,intent,0);
		notification.icon = R.drawable.icon;
		String tickerText = "快递更新";
		notification.tickerText=tickerText;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context,tickerText, tickerText, contentIntent);
		if(rv!=null)
		{
			notification.contentView=rv;
		}
		nManager.notify(9877321, notification);
	}
}
