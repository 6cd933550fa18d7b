package com.elvario.gods.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag for this receiver. onReceive and printBundle are implemented in native code.
	 */
	private static final String TAG = "JPush";

	@Override
	public native void onReceive(Context context, Intent intent);

	private static native String printBundle(Bundle bundle);
}
