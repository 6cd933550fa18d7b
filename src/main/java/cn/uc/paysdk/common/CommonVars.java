/*
 * Holds the SDK's shared state as public static fields that SDKCore, the HTTP client and the
 * request code read and write. initVars fills the game's ids and keys from the init bundle, and
 * preparePublicVars fills the device fields. SDKCore calls them in that order, the second only
 * after the first succeeds. The fields have no locking: init writes them, and other threads, such
 * as pay's worker, read them later.
 */
package cn.uc.paysdk.common;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.utils.APNUtil;
import cn.uc.paysdk.common.utils.DeviceInfoUtil;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.common.utils.SIMCardInfoUtil;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKProtocolKeys;
import cn.uc.paysdk.utils.SDKLog;

public class CommonVars {
	private static final String TAG = "CommonVars";
	
	public static final boolean release = true;
	public static String  SDK_VERSION           = "3.7.2";
	public static String  GAME_SDK_VER = "";
	public static final String  SDK_SHELL_VERSION      = "3.7.2";
	public static String GAME_BIZ_ID = "JY";
	public static boolean debugMode = false;
	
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
	public static String APP_KEY = "";
	// 支付和日志服务器地址 (assets/UCPaySDK/server.txt)
	public static String PAY_URL;
	public static String LOG_URL;
	/**
	 * Returns null on success, or an INIT_FAILED error when the context, the bundle or its APP_ID
	 * is missing or empty; in that case no field is changed. APP_KEY, CHANNEL_ID and CP_INFO
	 * default to "" when absent.
	 */
	public static SDKError initVars(Context context, Bundle extra) {
		if (context == null || extra == null || TextUtils.isEmpty(extra.getString(SDKProtocolKeys.APP_ID))) {
			return new SDKError(SDKError.INIT_FAILED, "初始化参数错误");
		}
		// Qualified because the parameter hides the field; the application context is stored
		// rather than the context passed in.
		CommonVars.context = context.getApplicationContext();
		GAME_ID = extra.getString(SDKProtocolKeys.APP_ID);
		APP_KEY = extra.getString(SDKProtocolKeys.APP_KEY, "");
		CHANNEL_ID = extra.getString(SDKProtocolKeys.CHANNEL_ID, "");
		GAME_SDK_CI = extra.getString(SDKProtocolKeys.CP_INFO, "");
		ORIGINAL_PACKNAME = context.getPackageName();
		return null;
	}


	/**
	 * The device fields the logs and orders carry. Fields the phone will not give stay null.
	 */
	public static void preparePublicVars(Context context) {
		EQUIPMENT_MODEL = DeviceInfoUtil.getPhoneStyle(context);
		EQUIPMENT_OS = Build.VERSION.RELEASE;
		OS_SDK = String.valueOf(Build.VERSION.SDK_INT);
		// Gives "-1" (INVALID_VERSION_CODE) when the package manager cannot find this package.
		APP_VERSION_CODE = String.valueOf(PackageUtil.getPackageVersionCode(context));
		EQUIPMENT_MAC = DeviceInfoUtil.getMACAddress(context);
		NETWORK_TYPE = APNUtil.getApnName(context);
		SIM_OPERATOR = SIMCardInfoUtil.getProvidersName(context);
		// A SecurityException from any of these reads ends the block, so the fields after it keep
		// their earlier values, which are null on a first run.
		try {
			EQUIPMENT_IMEI = DeviceInfoUtil.getIMEICode(context);
			PHONE_IMSI = DeviceInfoUtil.getIMSICode(context);
			PHONE_NUMBER = SIMCardInfoUtil.getNativePhoneNumber(context);
		} catch (SecurityException e) {
			SDKLog.d(TAG, "no phone state permission");
		}
	}
}
