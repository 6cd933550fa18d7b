/*
 * Constant settings for the iapp pay SDK: application id, two keys, one ware id and the app's
 * name.
 */
package com.elvario.gods.uc;

public class IAppPaySDKConfig {
	
   public static final String APP_ID = "YOUR_APP_ID";
   
   public static final String APPV_KEY = "YOUR_APP_PRIVATE_KEY";
      
   public static final String PLATP_KEY = "YOUR_PLATFORM_PUBLIC_KEY";
        
   public static final int WARES_ID_1 = 1;
   public static final String APP_NAME = "西游神魔";
   
   
}
