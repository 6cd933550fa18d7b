package cn.uc.paysdk.common;

import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.face.commons.SDKError;

/**
 * Global SDK state, shared through mutable statics. Fields are filled in by initVars and
 * preparePublicVars.
 */
public class CommonVars {
	private static final String TAG = "CommonVars";
	
	public static final boolean release = true;
	/**
	 * Mutable, unlike SDK_SHELL_VERSION, so the two can diverge at run time even though they start
	 * out equal.
	 */
	public static String  SDK_VERSION           = "3.7.2";
	public static String  GAME_SDK_VER = "";
	public static final String  SDK_SHELL_VERSION      = "3.7.2";
	public static String GAME_BIZ_ID = "JY";
	public static boolean debugMode = false;
	
	/**
	 * Read by HttpClientWrapper when it builds the user agent, so it must be set before the first
	 * HTTP client is created.
	 */
	public static Context context = null; 
	public static String EQUIPMENT_OS_NAME = "Android";
	public static String OS_SDK="";
	public static String APP_VERSION_CODE;
	public static String CHANNEL_ID = "";
	public static String SIM_OPERATOR;
	public static String PHONE_IMSI;
	public static String PHONE_NUMBER;
	public  static final String CHANNEL_JY ="JY";
	
	public static String PRIVATE_KEY="";
	public static String PUBLIC_KEY="";
	public static String ORIGINAL_PACKNAME = "";
	public static String GAME_ID = "";
	public static String USER_ID  = "";
	public static String GAME_SDK_CI = "";
	public static boolean SDK_ACTIVITY_IS_SHOW = false;
	public static String EQUIPMENT_IMEI;
	public static String EQUIPMENT_MAC;
	public static String EQUIPMENT_MODEL;
	public static String EQUIPMENT_OS;
	public static String NETWORK_TYPE;
	/**
	 * Reports failure through the returned SDKError rather than by throwing.
	 */
	public static native SDKError initVars(Context context, Bundle extra);


	public static native void preparePublicVars(Context context);
}
