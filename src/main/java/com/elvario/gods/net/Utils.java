package com.elvario.gods.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Utils {

	private static Context mContext = null;

	/**
	 * Call this before goNextActivity, or mContext is null and the Intent and startActivity calls
	 * fail.
	 */
	public static void init(Context context) {
		mContext = context;
	}

	public static void goNextActivity(Class<?> gotoActivityClass, Bundle extras) {
		Intent intent = new Intent(mContext, gotoActivityClass);

		// Null extras are skipped, so the intent carries no extras.
		if (extras != null) {
			intent.putExtras(extras);
		}

		// 非Activity上下文启动需要新任务栈
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 不等待方式的启动
		mContext.startActivity(intent);
	}

	public static boolean isNetworkAvailable() {
		return false;
	}
	
	public static boolean isServiceExists(String name) {
		return false;
	}
}
