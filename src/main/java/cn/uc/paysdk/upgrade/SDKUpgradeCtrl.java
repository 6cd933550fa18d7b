package cn.uc.paysdk.upgrade;

import android.app.Activity;
import android.text.TextUtils;

import java.io.File;

/**
 * 用来检测是否曾经下载过sdk，对下载的sdk进行更新替换
 *
 */
public class SDKUpgradeCtrl {

    private static final String TAG = "SDKUpgradeCtrl";
    private final Activity mActivity;
    private final String mTempFolder;
    private final String mTempSDKFolder;
    private final String mTempEntryXmlPath;
    private final String mFilesSDKFolder;
    private final String mFilesEntryXmlPath;

    private static final String ucpaysdk = "ucpaysdk";
    private static final String ASSETS_UCPAYSDK = "UCPaySDK";
    private static final String TEMP_FOLDER = "temp";
    private static final String ENTRY_XML = "entry.xml";
    private static final String jarFoldername = "jars";

    public SDKUpgradeCtrl(Activity activity) {
        mActivity = activity;
        // The temp copy lives under files/ucpaysdk/temp/UCPaySDK, while the installed copy sits
        // directly under files/UCPaySDK.
        mTempFolder = this.mActivity.getFilesDir() + File.separator + ucpaysdk + File.separator + TEMP_FOLDER;
        mTempSDKFolder = mTempFolder + File.separator + ASSETS_UCPAYSDK;
        // Both entry.xml paths follow the pattern of the SDK folder, then jars/entry.xml.
        mTempEntryXmlPath = mTempSDKFolder + File.separator + jarFoldername + File.separator + ENTRY_XML;
        mFilesSDKFolder = this.mActivity.getFilesDir().getAbsolutePath() + File.separator + ASSETS_UCPAYSDK;
        mFilesEntryXmlPath = mFilesSDKFolder + File.separator + jarFoldername + File.separator + ENTRY_XML;
    }

    public native void checkDownloaded();


    /**
     * 如果空串，没找到，返回兜底版本
     */
    public String getVersion() {
        // Only the installed copy's entry.xml is read here, never the temp one.
        String version = getEntryVersion(mFilesEntryXmlPath);
        // A null or empty version falls back to "3.7.2".
        return TextUtils.isEmpty(version) ? "3.7.2" : version;
    }

    public static native void delete(String targetDir);

    public native String getEntryVersion(String entryXmlPath);
}
