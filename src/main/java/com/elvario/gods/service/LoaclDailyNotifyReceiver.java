/*
 * Receives the local daily alarm and posts a fixed notification, shown in big-text style, whose
 * title and text are the same sentence. It then passes the received intent on to startService.
 * getLocalFlag sets the static sFlag before the notification is built, and its numeric value
 * becomes the notification id. Exceptions are printed and swallowed inside onReceive.
 */
package com.elvario.gods.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.elvario.gods.uc.HavocAppActivity;

/**
 * 固定时间提醒接收
 */
public class LoaclDailyNotifyReceiver extends BroadcastReceiver {
	private Context ctext;
	private String sAlertTitle = "上古神器降临世界，免费领取过时不候";
	private String sAlertCon = "上古神器降临世界，免费领取过时不候";
	private static String sFlag="1002001";

	private Notification.Builder nBuilder;

	protected AsyncTask<?, ?, ?> loadingTask;

	@Override
	public void onReceive(Context context, Intent intent) {	
		ctext = context;

		try {
			Log.i("DailyNotifyReceiver onReceive Start==: ", "aaaaaaaaaaaaaa");		
			getLocalFlag();
				
			big_notification();
			context.startService(intent);
			

		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public static void getLocalFlag(){
		// Parsed later as the notification id, 1003001, so each daily notification replaces the
		// previous one rather than stacking.
		sFlag="1003001";
	}

	/*
	 * 创建通知
	 */
	@SuppressLint("NewApi")
	public void big_notification() {
		setBuilder(Notification.DEFAULT_ALL);
		// setBuilder must run first because it creates nBuilder, which this line and
		// setNotification both use.
		nBuilder.setStyle(new Notification.BigTextStyle().bigText(sAlertCon));
		setNotification();
	}

	/**
	 * 设置通知属性
	 * 
	 * @param type
	 */
	@SuppressLint("NewApi")
	private void setBuilder(int type) {
		Intent open = new Intent(ctext, HavocAppActivity.class);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		nBuilder = new Notification.Builder(ctext)
				.setSmallIcon(ctext.getApplicationInfo().icon)
				.setContentTitle(sAlertTitle)
				.setContentText(sAlertCon)
				.setDefaults(type)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(ctext, 0, open, PendingIntent.FLAG_IMMUTABLE));
	}

	/**
	 * 设置Notification
	 */
	private void setNotification() {
		NotificationManager manager = (NotificationManager) ctext.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(Integer.parseInt(sFlag), nBuilder.build());
	}
}
