package com.elvario.gods.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.excelliance.kxqp.sdk.GameSdk;
import com.excelliance.kxqp.sdk.IQueryUpdateCallback;

public class ActSplashScreen extends Activity {

    static {
		// The native onCreate and the other native methods of this class bind to this library, so
		// it has to load when the class loads, before the activity is created.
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
	 * Starts the game activity and then finishes the splash screen, so Back does not return to it.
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
	
	@Override
	protected native void onCreate(Bundle savedInstanceState);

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
		// Runs on every resume, not only the first one; the callback only logs the result code.
		GameSdk.queryUpdate(ActSplashScreen.this, callBack);
	}
	
	public void onPause()
	{
		super.onPause();
		Log.i(TAG,"ActSplashScreen onPause");
	}
	
	public native void getConfigData( );
	public native String getImei();
	public native String getVersionCode();
	

};
