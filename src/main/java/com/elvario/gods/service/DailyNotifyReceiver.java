/*
 * Handles the periodic sync broadcast. When sync is not closed and the stored interval has passed,
 * it sends device details and the stored key to the server and turns the reply into a toast or a
 * notification; otherwise it toasts the text saved from the last reply. All state lives in the
 * "JungleRunnerSysnc" SharedPreferences, which JungleRunnerService also reads to decide whether to
 * schedule its alarm. getSharedDataBase must run first in each onReceive, because every getter and
 * setter uses the preferences and editor it creates.
 */
package com.elvario.gods.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.elvario.gods.net.HandyCateDao;
import com.elvario.gods.net.NetworkException;
import com.elvario.gods.net.PushResult;
import com.elvario.gods.net.TaskResult;
import com.elvario.gods.net.TryCatchWrapRunner;
import com.elvario.gods.uc.HavocAppActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 固定时间提醒接收器
 * 
 */
public class DailyNotifyReceiver extends BroadcastReceiver {
	private Context ctext;

	/**
	 * Both default to "0", the same value the preference getters return when nothing is stored; a
	 * key of "0" means no push has been saved yet.
	 */
	private String sKey = "0";
	private String sData = "0";

	private Notification.Builder nBuilder;

	protected AsyncTask<?, ?, ?> loadingTask;
	private HandyCateDao hd;
	private Bundle bundle;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;

	/**
	 * Fetches the server's push when sync is open and its time has come; otherwise shows what is
	 * stored.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onReceive(Context context, Intent intent) {
		ctext = context;
		getSharedDataBase();
		sKey = getSyncKey();
		sData = getSyncData();
		// The close flag becomes "1" once a reply asks to stop; only "0" allows a network fetch.
		if ("0".equals(getSyncClose()) && checkTime()) {
			cmccSyncAppStatus();
		} else {
			doLoaclTask();
		}
	}

	/**
	 * 执行联网动作
	 */
	private void dohttp() {
		AsyncTask<Object, Object, TaskResult<?>> task = new AsyncTask<Object, Object, TaskResult<?>>() {
			@Override
			protected TaskResult<?> doInBackground(Object... params) {

				final TryCatchWrapRunner<Object> runner = new TryCatchWrapRunner<Object>() {

					@Override
					public Object run() throws NetworkException, ParseException {

						return hd.getServerData(bundle);

					}
				};

				return runner.excute();
			}

			@Override
			protected void onPostExecute(TaskResult<?> mTaskResult) {
				// After the checks, the steps run in this order: save the key and the
				// date-prefixed text, then save the server's next interval and the current time as
				// the last sync, and only then show anything.
				if (checkTaskError(mTaskResult)) {
					return;
				}
				PushResult.PushData pushData = ((PushResult) mTaskResult.getData()).data;
				if (pushData == null) {
					return;
				}
				if (pushData.close) {
					setSyncClose();
					return;
				}
				sKey = pushData.key;
				sData = addTaskCon(pushData.data);
				setSync(sKey, sData);
				setNextTime(pushData.time);
				// TYPE_TOAST shows the stored, prefixed text as a toast; any other type builds a
				// notification from the raw push text.
				if (pushData.type == PushResult.TYPE_TOAST) {
					setTaskCon(sData);
				} else {
					setNotification(pushData);
				}
			}

		};

		loadingTask = task;
		task.execute(new Object());
	}

	/*
	 * 大图样式通知
	 */
	@SuppressLint("NewApi")
	public void big_notification(PushResult.PushData pushDate) {
		nBuilder.setStyle(new Notification.BigTextStyle().bigText(pushDate.data));
	}

	/**
	 * 设置Notification: 长文本用大图样式
	 * 
	 * @param pushDate
	 */
	private void setNotification(PushResult.PushData pushDate) {
		setBuilder(Notification.DEFAULT_ALL, pushDate);
		// Texts longer than 20 characters use the expandable big-text style so the whole text can
		// be read.
		if (pushDate.data.length() > 20) {
			big_notification(pushDate);
		}
		NotificationManager manager = (NotificationManager) ctext.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id comes from the key's hash, so a later push with the same key replaces the earlier
		// notification instead of adding another.
		manager.notify(pushDate.key.hashCode(), nBuilder.build());
	}

	/**
	 * 设置通知属性
	 */
	@SuppressLint("NewApi")
	private void setBuilder(int setType, PushResult.PushData pushDate) {
		// Tapping opens HavocAppActivity in a new task, since a receiver has no activity of its
		// own. Auto-cancel removes the notification once it is tapped.
		Intent open = new Intent(ctext, HavocAppActivity.class);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		nBuilder = new Notification.Builder(ctext)
				.setSmallIcon(ctext.getApplicationInfo().icon)
				.setContentTitle(pushDate.title)
				.setContentText(pushDate.data)
				.setDefaults(setType)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(ctext, 0, open, PendingIntent.FLAG_IMMUTABLE));
	}

	/**
	 * 执行本地信息
	 */
	private void doLoaclTask() {
		if (!"0".equals(sKey)) {
			setTaskCon(sData);
		}
	}

	/**
	 * The task data as stored: today's date (yyyy-MM-dd, ten characters) before the text.
	 */
	public String addTaskCon(String sBeforTask) {
		// For text "hello" the stored value is the ten date characters followed by "hello",
		// fifteen characters in all.
		return getNowTimeToServer().substring(0, 10) + sBeforTask;
	}

	/**
	 * 增加通知数据接口: 显示存下的任务数据
	 */
	private void setTaskCon(String sCount) {
		setToast(sCount);
	}

	/**
	 * 原生态Toast
	 * 
	 * @param con
	 */
	private void setToast(String con) {
		// substring(10) drops the date prefix added by addTaskCon, so the fifteen-character value
		// above is shown as "hello".
		Toast.makeText(ctext, con.substring(10), Toast.LENGTH_LONG).show();
	}

	/**
	 * 验证访问结果集 成功-false 失败-true
	 */
	public boolean checkTaskError(TaskResult<?> result) {
		return result == null || !result.isSuccess() || result.getData() == null;
	}

	private String getUa() {
		return new WebView(ctext).getSettings().getUserAgentString();
	}

	// 运营商名称和SIM运营商代码
	private String[] getMobileInfo() {
		TelephonyManager tm = (TelephonyManager) ctext.getSystemService(Context.TELEPHONY_SERVICE);
		return new String[] {tm.getSimOperatorName(), tm.getSimOperator()};
	}

	private String getMobileSdk() {
		return android.os.Build.VERSION.SDK;
	}

	private String getMobileOs() {
		return android.os.Build.VERSION.RELEASE;
	}

	@SuppressWarnings("unused")
	private String getAppVer() {
		return "0.4.0.0";
	}

	/*
	 * SharedPreferences设置 设置本地存储内容
	 */
	private void getSharedDataBase() {
		mSharedPreferences = ctext.getSharedPreferences("JungleRunnerSysnc",
				Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();

	}

	private String getSyncKey() {
		return mSharedPreferences.getString("JungleRunnerSysncKey", "0");
	}

	private String getSyncData() {
		return mSharedPreferences.getString("JungleRunnerSysncData", "0");
	}

	private String getSyncTime() {
		return mSharedPreferences.getString("JungleRunnerSysncTime", "14400");
	}

	/**
	 * true when JungleRunnerSysncTime seconds have passed since the last sync, or there was none.
	 */
	@SuppressWarnings("deprecation")
	public boolean checkTime() {
		Date last = getSyncLastTime();
		if (last == null) {
			return true;
		}
		long wait;
		try {
			// The stored interval is in seconds: the default "14400" gives 14,400,000 ms, four
			// hours. A non-numeric value falls back to the same four hours.
			wait = Long.parseLong(getSyncTime()) * 1000L;
		} catch (NumberFormatException e) {
			wait = 14400 * 1000L;
		}
		// An elapsed time exactly equal to the wait already counts as due.
		return new Date().getTime() - last.getTime() >= wait;
	}

	private void setSync(String skey, String sData) {
		mEditor.putString("JungleRunnerSysncKey", skey);
		mEditor.putString("JungleRunnerSysncData", sData);
		mEditor.commit();
	}

	private void setNextTime(String sTime) {
		mEditor.putString("JungleRunnerSysncTime", sTime);
		// The last sync is stored as yyyyMMddHHmmss, the pattern getSyncLastTime parses. A value
		// that fails to parse reads as null, and checkTime then reports the sync as due.
		mEditor.putString("JungleRunnerSysncLastTime", getNowTime());
		mEditor.commit();
	}

	private Date getSyncLastTime() {
		String last = mSharedPreferences.getString("JungleRunnerSysncLastTime", null);
		try {
			return last == null ? null : new SimpleDateFormat("yyyyMMddHHmmss").parse(last);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 关闭同步接口
	 */

	private void setSyncClose() {
		mEditor.putString("JungleRunnerSysncClose", "1");
		mEditor.commit();
	}

	private String getSyncClose() {
		return mSharedPreferences.getString("JungleRunnerSysncClose", "0");
	}

	/**
	 * 每日同步接口
	 */
	public void cmccSyncAppStatus() {
		// hd and bundle are fields because the background task in dohttp reads them, so both are
		// set before dohttp starts it. The key sent is the one saved from the previous reply, or
		// "0" on the first sync.
		hd = new HandyCateDao(ctext);
		bundle = new Bundle();
		String[] sMobileInfo = getMobileInfo();
		bundle.putString("sMobileOperator", sMobileInfo[0]);
		bundle.putString("key", getSyncKey());
		bundle.putString("ua", getUa());
		bundle.putString("msdk", getMobileSdk());
		bundle.putString("mos", getMobileOs());
		bundle.putString("now_time", getNowTimeToServer());
		bundle.putString("resver", getAppVer());
		bundle.putString("ts", String.valueOf(System.currentTimeMillis() / 1000));
		dohttp();
	}

	private String getNowDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date());
	}

	private String getNowTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new Date());
	}

	private String getNowTimeToServer() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

}
