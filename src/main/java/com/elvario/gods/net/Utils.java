/*
 * Static helpers that share one Context stored by init: starting an activity from it, and checking
 * network state or whether a named service is running. init must be called before goNextActivity,
 * which uses the stored context without a null check. The two checks instead return false while no
 * context is stored.
 */
package com.elvario.gods.net;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.common.utils.APNUtil;

public class Utils {

	private static Context mContext = null;

	public static void init(Context context) {
		mContext = context;
	}

	public static void goNextActivity(Class<?> gotoActivityClass, Bundle extras) {
		Intent intent = new Intent(mContext, gotoActivityClass);

		if (extras != null) {
			intent.putExtras(extras);
		}

		// 非Activity上下文启动需要新任务栈
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 不等待方式的启动
		mContext.startActivity(intent);
	}

	/**
	 * Whether the active network is connected; false before init.
	 */
	public static boolean isNetworkAvailable() {
		return mContext != null && APNUtil.isNetworkAvailable(mContext);
	}
	
	/**
	 * Whether the service of class name is running; false before init.
	 */
	public static boolean isServiceExists(String name) {
		if (mContext == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			// The match compares the full class name exactly, so a simple class name finds
			// nothing.
			if (info.service.getClassName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
