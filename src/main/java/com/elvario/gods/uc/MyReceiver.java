/*
 * Logs the action and every extra of each broadcast it receives, and does nothing else.
 */
package com.elvario.gods.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag for this receiver.
	 */
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
				+ printBundle(intent.getExtras()));
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// A null bundle gives an empty string. Each extra adds a new line holding its key, a colon
		// and its value.
		StringBuilder sb = new StringBuilder();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				sb.append("\n").append(key).append(":").append(bundle.get(key));
			}
		}
		return sb.toString();
	}
}
