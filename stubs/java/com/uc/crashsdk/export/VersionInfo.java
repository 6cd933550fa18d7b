package com.uc.crashsdk.export;

/** Stand-in for the crash service's version record. */
public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildSeq;
}
