/*
 * attachBaseContext installs Helper before onCreate runs. onCreate then registers the pay SDK
 * environment and loads the megjb native library.
 */
package com.elvario.gods.uc;

import android.app.Application;
import android.content.Context;

import cn.uc.paysdk.SDKCore;

import com.secneo.mmb.Helper;

public class MyApplication extends Application {
  
	@Override
	public void onCreate() {
		super.onCreate();
    	SDKCore.registerEnvironment(this);
    	System.loadLibrary("megjb");
	}

	/**
	 * Delegates to HavocAppActivity, which also stores the result in OperatorId.
	 */
	public static int getMobileType(Context context) {
		return HavocAppActivity.getMobileType(context);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Helper.install(this);
	}
}
