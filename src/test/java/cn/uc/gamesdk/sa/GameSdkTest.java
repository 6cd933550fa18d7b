/*
 * Robolectric tests of the game SDK wrapper: init and its failure paths, the exit dialog and
 * teardown, crash reporting, and loading plugins from the modules folder. GameRecorder.calls and
 * StubServer.logs are static lists that tests clear before they inspect them. UCGameSdk.callbacks,
 * CrashApi.getInstance() and the plugin folder are shared too, so each test sets up the state it
 * checks.
 */
package cn.uc.gamesdk.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.sa.crash.CrashReporter;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.module.PluginManager;
import cn.uc.gamesdk.sa.util.SettingsReader;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.face.commons.SDKProtocolKeys;

import com.elvario.gods.Jni.JniInterface;
import com.elvario.gods.uc.GameHost;
import com.elvario.gods.uc.HavocAppActivity;
import com.uc.crashsdk.export.CrashApi;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GameRecorder;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    @Test
    public void initStartsBothSdksAndReportsToTheGame() throws Exception {
        // Cleared first because the list is static and would still hold calls from earlier tests.
        GameRecorder.calls.clear();
        GameHost.start();
        // After start, the latest toast must be the success text and the game must have been told
        // setSdkInitOK(1).
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        assertTrue(GameRecorder.calls.contains("setSdkInitOK(1)"));
        // GAME_ID holds "000000" after a good start; confirmedExitTearsDownAndFinishes expects it
        // to be empty after exit.
        assertEquals("000000", CommonVars.GAME_ID);
    }

    @Test
    public void initWithoutAppIdFailsAndSendsTheInitMark() throws Exception {
        HavocAppActivity game = GameHost.start();
        // Cleared after start so that only the logs from this second init are counted.
        StubServer.logs.clear();
        Bundle cpInfo = new Bundle();
        // Only APP_KEY is given, and the missing APP_ID must make init fail.
        cpInfo.putString(SDKProtocolKeys.APP_KEY, "k");
        UCGameSdk.defaultSdk().init(game, cpInfo);
        GameHost.idle(0);
        assertEquals("初始化失败!", ShadowToast.getTextOfLatestToast());
        // Logs arrive from a background upload, so the test waits on a condition instead of
        // checking straight away.
        assertTrue(GameHost.await(() -> StubServer.logs.size() > 0));
        // The text must contain "lt":3 and, after it, "mark":"init". The log text is also the
        // failure message.
        assertTrue(StubServer.logs.get(0), StubServer.logs.get(0).matches(".*\"lt\":3.*\"mark\":\"init\".*"));
    }

    @Test
    public void initWithoutTheKeyZeroListenerThrows() throws Exception {
        HavocAppActivity game = GameHost.start();
        // Under key 0, both a null entry and an object that is not a listener must make init throw
        // an IllegalArgumentException whose message mentions setCallback.
        for (Object wrong : new Object[] {null, "not a listener"}) {
            UCGameSdk.callbacks.put(0, wrong);
            try {
                UCGameSdk.defaultSdk().init(game, new Bundle());
                // Reached only if init did not throw.
                fail();
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage().contains("setCallback"));
            }
        }
    }

    @Test
    public void confirmedExitTearsDownAndFinishes() throws Exception {
        HavocAppActivity game = GameHost.start();
        CrashApi crash = CrashApi.getInstance();
        // Requests an exit through JniInterface, and the dialog that follows is confirmed with its
        // positive button.
        JniInterface.ExitGame(0, 0);
        GameHost.idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHost.idle(0);
        // A confirmed exit must finish the activity, mark the crash API exited and leave GAME_ID
        // empty.
        assertTrue(game.isFinishing());
        assertTrue(crash.exited);
        assertEquals("", CommonVars.GAME_ID);
    }

    @Test
    public void declinedExitKeepsTheGameAndDestroyTearsDownWithoutAsking() throws Exception {
        HavocAppActivity game = GameHost.start();
        JniInterface.ExitGame(0, 0);
        GameHost.idle(0);
        // Kept so the test can show later that destroy opens no second dialog.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameHost.idle(0);
        assertFalse(game.isFinishing());
        assertFalse(CrashApi.getInstance().exited);
        // A fresh activity is created and destroyed. Destroy must tear down, setting exited,
        // without asking, so the latest dialog is still the one declined earlier.
        game.finish();
        org.robolectric.Robolectric.buildActivity(HavocAppActivity.class).create().destroy();
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(CrashApi.getInstance().exited);
    }

    @Test
    public void crashReporterTakesWhatTheSdkTellsIt() throws Exception {
        HavocAppActivity game = GameHost.start();
        CrashApi crash = CrashApi.getInstance();
        assertNotNull(crash);
        // The crash API was set up with version "1.0" during start.
        assertEquals("1.0", crash.version.mVersion);
        CrashReporter.setGameId("g1");
        CrashReporter.reportCustomLog("boom");
        // Pause and then resume must flip the crash API's foreground flag each way.
        UCGameSdk.defaultSdk().lifeCycle(game, ActivityLifeCycle.LIFE_ON_PAUSE);
        assertFalse(crash.foreground);
        UCGameSdk.defaultSdk().lifeCycle(game, ActivityLifeCycle.LIFE_ON_RESUME);
        assertTrue(crash.foreground);
        // The game id lands in header extra and the package name in extra1. Custom logs get a
        // "custom:" prefix.
        assertEquals("g1", crash.headers.get("extra"));
        assertEquals(game.getPackageName(), crash.headers.get("extra1"));
        assertEquals("custom:boom", crash.customLogs.get(0));
        CrashReporter.onExit();
        assertTrue(crash.exited);
    }

    @Test
    public void crashCollectorSetToZeroMakesNoCrashApi() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the collector meta-data to 0 in the shadow package manager; SettingsReader.init
        // below re-reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("cn.uc.gamesdk.stat.crash.collector", 0);
        CrashReporter.onExit();
        // With the collector off, init must leave CrashApi.getInstance() unchanged. A custom log
        // sent afterwards must not reach the earlier instance, if there was one.
        CrashApi before = CrashApi.getInstance();
        SettingsReader.init(app);
        CrashReporter.init(app, "1.0", null);
        CrashReporter.reportCustomLog("lost");
        assertSame(before, CrashApi.getInstance());
        assertFalse(before != null && before.customLogs.contains("custom:lost"));
    }

    @Test
    public void pluginsStartReadyAndExecOfAnUnservedMethodAnswersFalse() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PluginManager pm = PluginManager.getInstance();
        // With no plugin apks, init succeeds, reports ready and loads nothing.
        assertTrue(pm.init(app));
        assertTrue(pm.isReady());
        assertTrue(pm.getAllPlugins().isEmpty());
        assertFalse(PluginManager.isNewProcess(app));
        // exec of a method that no plugin serves answers false instead of throwing, even with a
        // null listener.
        assertFalse(UCGameSdk.defaultSdk().exec("pay", new Bundle(), null));
    }

    /** The dispatcher of the plugin apk below, reached through the plugin loader's parent. */
    public Object exec(String method, Bundle params, Object listener) {
        // Boxed to Boolean.TRUE, the only result DispatcherFactory counts as success.
        return true;
    }

    @Test
    public void pluginServesItsListedMethodsAndNoEmptyOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "ucgamesdk/modules");
        dir.mkdirs();
        File manifest = new File(dir.getParentFile(), "AndroidManifest.xml");
        // The manifest names this test class as dispatcher and lists the methods with a blank
        // entry and a trailing comma, so reading the list must skip empty names.
        java.nio.file.Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"cn.uc.gamesdk.sa.plugin.pay\"><application>"
                + "<meta-data android:name=\"dispatcher\" android:value=\"" + getClass().getName() + "\"/>"
                + "<meta-data android:name=\"methods\" android:value=\"drivePay, ,driveLogin,\"/>"
                + "</application></manifest>").getBytes("UTF-8"));
        // aapt packages the manifest into modules/pay.apk; the machine running the test needs aapt
        // and the framework apk at the given path.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", new File(dir, "pay.apk").getPath())
                .inheritIO().start();
        assertEquals(0, aapt.waitFor());
        assertTrue(PluginManager.getInstance().init(app));
        // Both listed names are served, and the empty name must not match the blank entries.
        assertTrue(UCGameSdk.defaultSdk().exec("drivePay", new Bundle(), null));
        assertTrue(UCGameSdk.defaultSdk().exec("driveLogin", new Bundle(), null));
        assertFalse(UCGameSdk.defaultSdk().exec("", new Bundle(), null));
    }

    @Test
    public void threeInitFailuresClearThePluginFolders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File kept = new File(app.getFilesDir(), "ucgamesdk/modules/kept.txt");
        kept.getParentFile().mkdirs();
        // Runs with a stored failure count of 2 and then 3: the folder survives init at 2 and is
        // cleared at 3.
        for (int failures = 2; failures <= 3; failures++) {
            // Recreated on each pass, so whether it still exists afterwards shows whether the
            // folder was cleared.
            kept.createNewFile();
            PluginManager.getPreferences(app).edit().putInt(PluginManager.INIT_FAILED_TIMES_KEY, failures).commit();
            PluginManager.getInstance().init(app);
            assertEquals(failures < 3, kept.exists());
        }
        // After clearing, the stored count is 0 rather than removed; a missing key would read as
        // -1.
        assertEquals(0, PluginManager.getPreferences(app).getInt(PluginManager.INIT_FAILED_TIMES_KEY, -1));
    }
}
