/*
 * Robolectric tests of the pay SDK helpers: parameter checks, SDK upgrade by version, log
 * formatting, the HTTP client, device and storage helpers, and hashing, signing and ciphers. Most
 * tests work on files under the app's files folder or on Robolectric shadows of system services.
 * The HTTP client test posts to StubServer on 127.0.0.1.
 */
package cn.uc.paysdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.uc.paysdk.common.net.HttpClientWrapper;
import cn.uc.paysdk.common.security.M9Encrpt;
import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.common.utils.APNUtil;
import cn.uc.paysdk.common.utils.DeviceInfoUtil;
import cn.uc.paysdk.common.utils.FileUtil;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.common.utils.SIMCardInfoUtil;
import cn.uc.paysdk.common.utils.StorageUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.impl.SystemLogFormatter;
import cn.uc.paysdk.upgrade.SDKUpgradeCtrl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {

    @Test
    public void checkInvalidParamsNamesTheFirstMissingOrEmptyKey() {
        // Key a is present, b is present but empty, and c is absent.
        Intent data = new Intent().putExtra("a", "1").putExtra("b", "");
        assertNull(SDKCore.checkInvalidParams(data, "init", Arrays.asList("a")));
        // The check returns the first key, in list order, that is missing or empty. It returns
        // null when every key is fine, and the first key when the Intent itself is null.
        assertEquals("b", SDKCore.checkInvalidParams(data, "init", Arrays.asList("a", "b", "c")));
        assertEquals("c", SDKCore.checkInvalidParams(data, "init", Arrays.asList("c", "a")));
        assertEquals("a", SDKCore.checkInvalidParams(null, "pay", Arrays.asList("a")));
    }

    /**
     * Writes jars/entry.xml under sdk with only a version attribute.
     */
    private static void entry(File sdk, String version) throws Exception {
        new File(sdk, "jars").mkdirs();
        try (FileWriter w = new FileWriter(new File(sdk, "jars/entry.xml"))) {
            w.write("<?xml version=\"1.0\"?><entry version=\"" + version + "\"/>");
        }
    }

    @Test
    public void downloadedSdkReplacesTheInstalledOneOnlyWhenNewer() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).get();
        File installed = new File(act.getFilesDir(), "UCPaySDK");
        File temp = new File(act.getFilesDir(), "ucpaysdk/temp/UCPaySDK");
        SDKUpgradeCtrl ctrl = new SDKUpgradeCtrl(act);
        // Before any entry exists, the reported version is 3.7.2, the same number the user-agent
        // test expects.
        assertEquals("3.7.2", ctrl.getVersion());
        entry(installed, "3.7.10");
        entry(temp, "3.7.9");
        // Versions compare part by part as numbers. 3.7.10 beats 3.7.9 on its third part (10 > 9),
        // although it sorts lower as text, so the download is discarded.
        ctrl.checkDownloaded();
        assertEquals("3.7.10", ctrl.getVersion());
        // The older download is removed, not kept for later.
        assertTrue(!temp.exists());
        // 3.8 beats 3.7.10 on its second part (8 > 7), so it replaces the installed SDK, and the
        // temp copy is gone afterwards.
        entry(temp, "3.8");
        ctrl.checkDownloaded();
        assertEquals("3.8", ctrl.getVersion());
        assertTrue(!temp.exists());
    }

    @Test
    public void formatterWritesItsOwnEventsAsJson() throws Exception {
        // An error-level system event (type 1) and an info-level mark event (type 3), each with a
        // small fixed time.
        LogEvent error = new LogEvent(1, Log.ERROR, "pay", "failed", 0, 5);
        LogEvent mark = new LogEvent(3, Log.INFO, "init", "", 7, 6);
        SystemLogFormatter f = new SystemLogFormatter();
        String one = f.format(new LogContext(), error);
        // A single system event is written with type msg, the level letter E and its message.
        assertTrue(one, one.contains("\"type\":\"msg\"") && one.contains("\"lv\":\"E\"") && one.contains("\"msg\":\"failed\""));
        String batch = f.format(new LogContext(), new JSONArray().put(mark.toJson()).put(error.toJson()));
        // From a batch of one mark event and one error event, this formatter keeps only the error,
        // so data has one entry.
        assertEquals(1, new org.json.JSONObject(batch).getJSONArray("data").length());
        // A mark event on its own gives an empty data array.
        assertTrue(f.format(new LogContext(), mark).contains("\"data\":[]"));
    }

    @Test
    public void httpClientCarriesTheUserAgentAndRefusesNamelessCookies() throws Exception {
        // The client's default user agent must end with the version suffix that UserAgentUtils
        // appends.
        String ua = (String) HttpClientWrapper.getHttpClient().getParams().getParameter(CoreProtocolPNames.USER_AGENT);
        assertTrue(ua, ua.endsWith(" UCPaySDK/3.7.2"));
        HttpClientWrapper.setUseProxy(true);
        StubServer.start();
        String logUrl = "http://127.0.0.1:" + StubServer.PORT + "/log";
        // A response is left open with its entity unread while a second post goes through, so the
        // client must handle two connections at once.
        HttpResponse inFlight = HttpClientWrapper.getHttpClient().execute(new HttpPost(logUrl));
        assertTrue(LogUploadUtil.postLogToRemoteServerByBatch(logUrl, "second"));
        // Consuming the entity releases the first connection.
        EntityUtils.consume(inFlight.getEntity());
        CookieOrigin origin = new CookieOrigin("example.com", 80, "/", false);
        // A named cookie for its own domain and path passes the compat spec's validate.
        BasicClientCookie good = new BasicClientCookie("sid", "1");
        good.setDomain("example.com");
        good.setPath("/");
        HttpClientWrapper.getHttpClient().getCookieSpecs().getCookieSpec("compat").validate(good, origin);
        // A name made only of a space must be refused with MalformedCookieException.
        BasicClientCookie nameless = new BasicClientCookie(" ", "1");
        nameless.setDomain("example.com");
        try {
            HttpClientWrapper.getHttpClient().getCookieSpecs().getCookieSpec("compat").validate(nameless, origin);
            fail();
        } catch (MalformedCookieException expected) {
        }
    }

    @Test
    public void deviceHelpersAnswerFromThePhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Before a SIM operator is set, the MCC/MNC pair is null and the provider name is empty.
        assertNull(DeviceInfoUtil.getMCCAndMNC(app));
        assertEquals("", SIMCardInfoUtil.getProvidersName(app));
        shadowOf(tm).setSimOperator("46011");
        // "46011" splits into MCC "460", its first three digits, and MNC "11", and it maps to a
        // named provider.
        assertArrayEquals(new String[] {"460", "11"}, DeviceInfoUtil.getMCCAndMNC(app));
        assertEquals("中国电信", SIMCardInfoUtil.getProvidersName(app));
        assertTrue(APNUtil.getMProxyType(app) != 0);
        String dir = app.getFilesDir().getPath();
        // Total space must be at least the available space, and a missing path reports 0
        // available.
        assertTrue(StorageUtil.getFileTotalSize(dir) >= StorageUtil.getFileAvailableSize(dir));
        assertEquals(0, StorageUtil.getFileAvailableSize("/no/such/dir"));
        File nested = new File(dir, "a/b/c.txt");
        nested.getParentFile().mkdirs();
        nested.createNewFile();
        // Deleting a folder must also delete the folders and files nested in it.
        FileUtil.delete(new File(dir, "a").getPath());
        assertTrue(!new File(dir, "a").exists());
        Activity act = Robolectric.buildActivity(Activity.class).get();
        // installAPK must start an activity for result whose Intent has the package-archive MIME
        // type.
        PackageUtil.installAPK(act, "/sdcard/x.apk", 7);
        Intent install = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void md5SignAndCipherWorkOnWhatTheyAreGiven() throws Exception {
        // md5 returns 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtil.md5("abc"));
        // The String, stream and file forms must give the same digest for the same bytes.
        assertEquals(SecurityUtil.md5("abc"), SecurityUtil.md5(new ByteArrayInputStream("abc".getBytes())));
        File f = File.createTempFile("md5", ".txt");
        try (FileWriter w = new FileWriter(f)) {
            w.write("abc");
        }
        assertEquals(SecurityUtil.md5("abc"), SecurityUtil.md5File(f.getPath()));
        // Null input and a missing file both give null instead of throwing.
        assertNull(SecurityUtil.md5((String) null));
        assertNull(SecurityUtil.md5File("/no/such/file"));
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("b", "2");
        extra.put("a", "1");
        extra.put("c", "");
        // sign joins the method, the content, the extras sorted by key with empty values dropped,
        // and then the key. Here that gives "pay" + "content" + "a=1&b=2" + "key", which is then
        // hashed.
        assertEquals(SecurityUtil.md5("paycontenta=1&b=2key"), SecurityUtil.sign("pay", "content", "key", extra));
        // A different key must change the signature.
        assertNotEquals(SecurityUtil.sign("pay", "content", "key", extra), SecurityUtil.sign("pay", "content", "other", extra));
        String secret = SecurityUtil.encrypt("key", "订单 123");
        // encrypt and decrypt round-trip non-ASCII text; decrypting with the wrong key gives null
        // instead of throwing.
        assertEquals("订单 123", SecurityUtil.decrypt(secret, "key"));
        assertNull(SecurityUtil.decrypt(secret, "wrong"));
        // An M9 container built here must be recognised once Base64-encoded, so isM9Encrpt takes
        // Base64 text, not raw bytes.
        byte[] m9 = M9Encrpt.m9Encode(5, "订单".getBytes(), new int[] {11, 22, 33});
        assertTrue(SecurityUtil.isM9Encrpt(java.util.Base64.getEncoder().encodeToString(m9)));
    }
}
