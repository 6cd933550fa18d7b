package com.uc.crashsdk.export;

/** Stand-in for the crash service's settings. */
public class CustomInfo {
    public String mAppId;
    public String mCrashLogsFolderName;
    public String mCrashLogUploadUrl;
    public boolean mEnableHeaderInfo;
    public boolean mEnableLogcat;
    public boolean mDebug;
}
