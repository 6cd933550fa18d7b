/*
 * Checks the launch path and the values the game screen hands the native game: its data file,
 * carrier, focus and SDK init. Those values show up as GameRecorder.calls entries, which are
 * cleared before each test. OtherData swaps in an AssetManager over a temporary zip, so one test
 * can give the screen different data lines.
 */
package com.elvario.gods.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetManager;
import android.telephony.TelephonyManager;

import com.elvario.gods.Jni.JniInterface;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.GameRecorder;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    @Before
    public void clear() {
        GameRecorder.calls.clear();
    }

    @Test
    public void startShowsSplashThenGameScreen() throws Exception {
        HavocAppActivity game = GameHost.start();
        // The splash is already finishing, yet its splash view is still shown.
        assertTrue(GameHost.splash.isFinishing());
        assertTrue(GameHost.splash.findViewById(R.id.splash).isShown());
        // The game view must be created with the game activity as its context.
        assertSame(game, Cocos2dxGLSurfaceView.getInstance().getContext());
        assertTrue(Cocos2dxGLSurfaceView.getInstance().isShown());
    }

    @Test
    public void gameScreenTellsTheGameItsDataCarrierFocusAndInit() throws Exception {
        HavocAppActivity game = GameHost.start();
        game.onWindowFocusChanged(true);
        JniInterface.DelayInitSdk(0, 0);
        GameHost.idle(0);
        // containsAll ignores order and extra entries, so only the presence of each call is
        // checked.
        assertTrue(GameRecorder.calls.containsAll(java.util.Arrays.asList("setArena(1)",
                "setFirmName(firm)", "setNowChannel(1)", "setOperatorId(0)", "setIsHasSIM(0)",
                "setPushType(1)", "handleOnWindowFocusChanged(true)", "setMusic(true)", "setSdkInitOK(1)")));
        assertEquals(1, JniInterface.getNowChannel());
        assertTrue(TalkingDataGA.inSession);
    }

    @Test
    public void getMobileTypeNamesTheSimCarrier() {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // Each operator code maps to a carrier number; a code not in the table falls back to 0.
        String[][] cases = {{"46000", "1"}, {"46007", "1"}, {"46001", "2"}, {"46003", "3"}, {"46011", "3"}, {"31026", "0"}};
        for (String[] c : cases) {
            shadowOf(tm).setSimOperator(c[0]);
            // The operator code is the failure message, so a failing case names itself.
            assertEquals(c[0], Integer.parseInt(c[1]), MyApplication.getMobileType(app));
        }
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(0, HavocAppActivity.getMobileType(app));
        // With no SIM, getOperatorId also reads 0; it follows the last getMobileType result.
        assertEquals(0, HavocAppActivity.getOperatorId());
    }

    /** A game screen whose data file is the given text. */
    public static class OtherData extends HavocAppActivity {
        /**
         * Static because Robolectric builds the activity itself and can pass nothing in.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void changedAndEmptyDataLinesReachTheGame() throws Exception {
        File apk = File.createTempFile("data", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/data.txt"));
            // The firmName and channel lines are empty: they reach the game as setFirmName() and
            // setNowChannel(0), and setWxkey() is sent even though the file has no such line.
            zip.write("arena=7\nfirmName=\nchannel=\nifsign=true\n".getBytes("UTF-8"));
        }
        // The constructor and addAssetPath are reached by reflection because they are hidden from
        // the public SDK.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        OtherData.assets = assets;
        // Only create is run, so the data lines are sent to the game during onCreate.
        Robolectric.buildActivity(OtherData.class).create();
        assertTrue(GameRecorder.calls.containsAll(java.util.Arrays.asList("setArena(7)",
                "setFirmName()", "setNowChannel(0)", "setSign(true)", "setWxkey()")));
    }
}
