package com.elvario.gods.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.elvario.gods.net.HandyCateDao;
import com.elvario.gods.net.NetworkException;
import com.elvario.gods.net.PushResult;
import com.elvario.gods.net.TaskResult;
import com.elvario.gods.net.TryCatchWrapRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 固定时间提醒接收器
 * 
 */
public class DailyNotifyReceiver extends BroadcastReceiver {
	/**
	 * setToast, getUa and getSharedDataBase read ctext, so it must be assigned before any of them
	 * runs.
	 */
	private Context ctext;

	/**
	 * "0" means no key. doLoaclTask acts only on another value, and it matches the default of
	 * getSyncKey.
	 */
	private String sKey = "0";
	private String sData = "0";

	private Notification.Builder nBuilder;

	protected AsyncTask<?, ?, ?> loadingTask;
	private HandyCateDao hd;
	private Bundle bundle;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;

	@SuppressWarnings("rawtypes")
	@Override
	public void onReceive(Context context, Intent intent) {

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

						// This runs on a background thread and reads bundle, so bundle must be
						// built before execute.
						return hd.getServerData(bundle);

					}
				};

				return runner.excute();
			}

			@Override
			protected void onPostExecute(TaskResult<?> mTaskResult) {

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
	}

	/**
	 * 设置Notification
	 * 
	 * @param pushDate
	 */
	private void setNotification(PushResult.PushData pushDate) {
	}

	/**
	 * 设置通知属性
	 */
	@SuppressLint("NewApi")
	private void setBuilder(int setType, PushResult.PushData pushDate) {
	}

	/**
	 * 执行本地信息
	 */
	private void doLoaclTask() {
		if (!"0".equals(sKey)) {
			setTaskCon(sData);
		}
	}

	public String addTaskCon(String sBeforTask) {
		return null;
	}

	/**
	 * 增加通知数据接口
	 */
	private void setTaskCon(String sCount) {
	}

	/**
	 * 原生态Toast
	 * 
	 * @param con
	 */
	private void setToast(String con) {
		// con needs at least 10 characters, or substring throws StringIndexOutOfBoundsException.
		// The first ten are dropped.
		Toast.makeText(ctext, con.substring(10), Toast.LENGTH_LONG).show();
	}

	/**
	 * 验证访问结果集 成功-false 失败-true
	 */
	public boolean checkTaskError(TaskResult<?> result) {
		return false;
	}

	private String getUa() {
		// A WebView must be created on the UI thread. Receiver callbacks run there.
		WebView mWv = new WebView(ctext);
		WebSettings mWs = mWv.getSettings();
		return mWs.getUserAgentString();
	}

	private String[] getMobileInfo() {
		return null;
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
		// This file name is shared with JungleRunnerService. Call this before any sync getter or
		// setter, since they use mSharedPreferences and mEditor.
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

	@SuppressWarnings("deprecation")
	public boolean checkTime() {
		return false;
	}

	private void setSync(String skey, String sData) {
		mEditor.putString("JungleRunnerSysncKey", skey);
		mEditor.putString("JungleRunnerSysncData", sData);
		// commit writes synchronously and returns whether the write succeeded.
		mEditor.commit();
	}

	private void setNextTime(String sTime) {
		mEditor.putString("JungleRunnerSysncTime", sTime);
		// The last time is stored as 14 digits in yyyyMMddHHmmss, not in the server format.
		mEditor.putString("JungleRunnerSysncLastTime", getNowTime());
		mEditor.commit();
	}

	private Date getSyncLastTime() {
		return null;
	}

	/**
	 * 关闭同步接口
	 */

	private void setSyncClose() {
		// "1" marks sync as closed. JungleRunnerService schedules only while this key reads "0".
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
	}

	private String getNowDate() {
		// SimpleDateFormat is not thread-safe, so each call builds its own instance.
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
