/*
 * Gathers device details (model, SIM operator name, SDK and OS release strings, local time and a
 * seconds timestamp) plus a caller-supplied flag into one Bundle, then posts it to the server on a
 * background thread. The entry point LocalToServer stores the context, initialises NetService and
 * creates the HandyCateDao, then builds the bundle and starts the task. The bundle and dao fields
 * are shared with the background task, so they must be set before dohttp runs. The server's reply
 * is only checked and logged.
 */
package com.elvario.gods.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 与后台交互数据接口
 *
 */
public class LocalToServer {
	private HandyCateDao hd;
	private Context ctext;
	private String url;
	private String httpMethod;
	private Bundle bundle;
	protected AsyncTask<?, ?, ?> loadingTask;
	
	
	/**
	 * Declared with a void return type, so this is an ordinary method that callers invoke on an
	 * instance. The context is stored first because feeBeforeSend reads it through the device
	 * lookups.
	 */
	public void LocalToServer(int flags,Context context,String[] aValues){
		ctext = context;		
		NetService.init(ctext);
		hd = new HandyCateDao(ctext);
		feeBeforeSend(flags,aValues);
		
	}
	
	private void dohttp(){
		// doInBackground runs getServerData off the main thread through the runner, which wraps
		// the result or the failure in a TaskResult. onPostExecute then runs on the main thread
		// and only logs whether checkTaskError saw a failure.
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
				try{
					if (checkTaskError(mTaskResult)) {
						Log.d("dohttp ReSult==: ", "aaaaaaaaaaaaaaaa");
						return;
					}else{
						Log.d("dohttp ReSult==: ", "bbbbbbbbbbbbbbbbbb");
						return;
					}
				
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}

		};
		
		// Keeping the task in loadingTask leaves a handle on the running request. execute passes
		// one Object that doInBackground does not read.
		loadingTask = task;
		task.execute(new Object());
		
	}

	/**
	 * 验证访问结果集 成功-false 失败-true
	 */
	public boolean checkTaskError(TaskResult<?> result) {
		// A result counts as failed when it is missing, reports no success, or carries no data, so
		// true means error.
		return result == null || !result.isSuccess() || result.getData() == null;
	}
	
	private void feeBeforeSend(int flags,String[] aValues){
			
		bundle = new Bundle();
		bundle.putInt("Gsf", flags);
		
		String[] sMobileInfo = getMobileInfo();

		// Index 0 is the operator name; index 1, the operator code, is not sent.
		if (sMobileInfo != null && sMobileInfo.length > 0) {
			bundle.putString("sMobileOperator", sMobileInfo[0]);
		}
		
		bundle.putString("ua", getUa());
		bundle.putString("msdk", getMobileSdk());
		bundle.putString("mos", getMobileOs());				
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
		bundle.putString("now_time", time);
		
		bundle.putString("ua", getUa());
		bundle.putString("msdk", getMobileSdk());
		bundle.putString("mos", getMobileOs());
		bundle.putString("resver", getAppVer());
		// "ts" is whole seconds, for example 1,234,567 ms becomes "1234".
		bundle.putString("ts",
				String.valueOf(System.currentTimeMillis() / 1000));
		dohttp();

	}
	
	public String getLocalMacAddress() {
		 WifiManager wifi = (WifiManager) ctext.getSystemService(Context.WIFI_SERVICE);       
		 WifiInfo info = wifi.getConnectionInfo();
		 return info.getMacAddress();
	}
	
	/** 
     * 取设备型号
     */  
	private String getUa() {	
		return android.os.Build.MODEL;
		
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
    private String getAppVer() {	
		return "";
	}
}
