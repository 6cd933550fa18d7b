/*
 * Loads the native game library, shows a splash layout and fills the public static config fields
 * from the shared data file and the device. After 2000 ms it replaces itself with
 * HavocAppActivity. Each time the screen resumes, onResume asks GameSdk for an update and only
 * logs the result code. The static fields are public so other code can read them once
 * getConfigData has run in onCreate.
 */
package com.elvario.gods.uc;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.excelliance.kxqp.sdk.GameSdk;
import com.excelliance.kxqp.sdk.IQueryUpdateCallback;

public class ActSplashScreen extends Activity {

    static {
		// The game's library loads with the splash screen, before the game activity needs it.
		System.loadLibrary("cocos2dcpp");
	}
	
	static String TAG="ActSplashScreen";
	
	public static String proid="";
	public static String imei="";
	public static String chnid = "";
	public static String verid = "";
	public static String appid = "";
	public static String ua = "";

	/**
	 * The Handler posts this on the main thread. Finishing the splash after starting the game
	 * takes it off the back stack, so Back from the game does not return here.
	 */
	static class LaunchTask implements Runnable
	{
		final ActSplashScreen activity;
		LaunchTask(ActSplashScreen activity)
		{
			this.activity = activity;
		}
		public void run()
		{
			Intent intent = new Intent(activity, HavocAppActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
		
	}
	
	/**
	 * Shows the splash image, reads the config and starts the game two seconds later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		getConfigData();
		// The Handler is bound to the main looper, so LaunchTask runs on the UI thread. Nothing
		// removes the posted task, so it still runs if the user leaves within the two seconds.
		new Handler().postDelayed(new LaunchTask(this), 2000);
	}

	public void onResume()
	{
		super.onResume();
		Log.i(TAG, "ActSplashScreen onResume");
		IQueryUpdateCallback callBack = new IQueryUpdateCallback(){
		
			@Override
			public void onUpdateResult(int result) {
				Log.d("MainActivity", "onResume result=" + result);
			}
			
		};
		GameSdk.queryUpdate(ActSplashScreen.this, callBack);
	}
	
	public void onPause()
	{
		super.onPause();
		Log.i(TAG,"ActSplashScreen onPause");
	}
	
	public void getConfigData( ) {
		// readDataTxt returns an empty Properties when the asset cannot be read, and every field
		// here then takes its default.
		java.util.Properties p = HavocAppActivity.readDataTxt(this);
		proid = p.getProperty("prodid", "");
		chnid = p.getProperty("channel", "");
		appid = p.getProperty("APPID", "");
		imei = getImei();
		verid = getVersionCode();
		ua = android.os.Build.MODEL;
		Log.i(TAG, "config " + appid + " " + chnid + " " + verid);
	}

	/**
	 * The device id, or "" where the phone does not give it.
	 */
	public String getImei() {
		try {
			String id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The versionCode is returned as decimal text, so 12 gives "12".
	 */
	public String getVersionCode() {
		try {
			return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return "";
		}
	}
	

}
