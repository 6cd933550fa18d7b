/*
 * Installs a downloaded SDK copy when it is newer than the installed one. The constructor derives
 * fixed paths under the activity's files directory: a temp tree holding the downloaded UCPaySDK
 * folder, and the installed UCPaySDK folder, each with its own jars/entry.xml. checkDownloaded
 * reads both versions from the version attribute of the root element and compares them number by
 * number. On a newer download it swaps the folders, and it then clears the temp folder.
 */
package cn.uc.paysdk.upgrade;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Xml;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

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
        // The temp copy lives under filesDir/ucpaysdk/temp, while the installed copy sits directly
        // at filesDir/UCPaySDK.
        mTempFolder = this.mActivity.getFilesDir() + File.separator + ucpaysdk + File.separator + TEMP_FOLDER;
        mTempSDKFolder = mTempFolder + File.separator + ASSETS_UCPAYSDK;
        mTempEntryXmlPath = mTempSDKFolder + File.separator + jarFoldername + File.separator + ENTRY_XML;
        mFilesSDKFolder = this.mActivity.getFilesDir().getAbsolutePath() + File.separator + ASSETS_UCPAYSDK;
        mFilesEntryXmlPath = mFilesSDKFolder + File.separator + jarFoldername + File.separator + ENTRY_XML;
    }

    /**
     * A downloaded copy in the temp folder replaces the installed one when its entry.xml version is
     * newer; the temp folder is then removed either way.
     */
    public void checkDownloaded() {
        if (!new File(mTempSDKFolder).exists()) {
            return;
        }
        String downloaded = getEntryVersion(mTempEntryXmlPath);
        // An unreadable or version-less download gives "", which skips the swap. The installed
        // side falls back to the shell version, so a download newer than that version replaces
        // even a missing install.
        if (!TextUtils.isEmpty(downloaded) && compareVersion(downloaded, getVersion()) > 0) {
            delete(mFilesSDKFolder);
            // The installed folder is removed first so the rename has a free target.
            new File(mTempSDKFolder).renameTo(new File(mFilesSDKFolder));
        }
        delete(mTempFolder);
    }

    // "3.10.1" against "3.9": by each number in turn
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // Missing parts count as 0, so "3.9" equals "3.9.0". With "3.10.1" against "3.9", the
        // second part gives 10 - 9 = 1, a positive result meaning the first version is newer.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i].trim() : "0")
                - Integer.parseInt(i < y.length ? y[i].trim() : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }


    /**
     * 如果空串，没找到，返回兜底版本
     */
    public String getVersion() {
        String version = getEntryVersion(mFilesEntryXmlPath);
        // A null or empty version falls back to the shell's own version.
        return TextUtils.isEmpty(version) ? CommonVars.SDK_SHELL_VERSION : version;
    }

    public static void delete(String targetDir) {
        FileUtil.delete(targetDir);
    }

    /**
     * The version attribute of entry.xml's root element, or "" when there is none.
     */
    public String getEntryVersion(String entryXmlPath) {
        try (InputStream in = new FileInputStream(entryXmlPath)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // nextTag moves to the root start tag, so only that element's attribute is read.
            parser.nextTag();
            String version = parser.getAttributeValue(null, "version");
            return version == null ? "" : version.trim();
        } catch (Exception e) {
            // A missing file or malformed XML also yields "".
            return "";
        }
    }
}
