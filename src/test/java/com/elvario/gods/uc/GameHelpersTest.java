/*
 * Checks the helpers the native game reaches through JniInterface and HavocAppActivity's statics:
 * film playback over the game view, the notice web dialog, device and carrier info, the payment
 * source, crash logging and the JPush receiver's log line. Each test starts from GameHost.start
 * with GameRecorder.calls emptied, so only calls made during the test are seen.
 */
package com.elvario.gods.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.elvario.gods.Jni.JniInterface;
import com.testin.agent.TestinAgent;
import com.uc.crashsdk.export.CrashApi;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.GameRecorder;

@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest {
    private HavocAppActivity game;

    @Before
    public void startOn() throws Exception {
        game = GameHost.start();
        GameRecorder.calls.clear();
    }

    @Test
    public void filmPlaysOnTheGameScreenAndTheGameHearsItsEnd() {
        JniInterface.playfilm(1, 0);
        GameHost.idle(0);
        android.view.ViewGroup group = (android.view.ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
        // playfilm places the VideoView as the second child beside the game view; its URI ends
        // with the raw resource id of film1.
        VideoView film = (VideoView) group.getChildAt(1);
        assertTrue(shadowOf(film).getVideoURIString().endsWith("/" + R.raw.film1));
        // Calling the completion listener directly ends playback. The film view must then be
        // removed and videoFinishedCallBack(0) sent to the game.
        shadowOf(film).getOnCompletionListener().onCompletion(null);
        GameHost.idle(0);
        assertEquals(1, group.getChildCount());
        assertTrue(GameRecorder.calls.contains("videoFinishedCallBack(0)"));
    }

    @Test
    public void noticeDialogLoadsThePageKeepsLinksAndCloses() {
        HavocAppActivity.onWebView();
        GameHost.idle(0);
        Intent opened = shadowOf(game).getNextStartedActivity();
        // onWebView only starts ActivityDialog by intent, so the test builds that activity from
        // the captured intent.
        ActivityController<ActivityDialog> c = Robolectric.buildActivity(ActivityDialog.class, opened).setup();
        WebView web = (WebView) c.get().findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18321/notice", shadowOf(web).getLastLoadedUrl());
        // A link followed inside the page is loaded in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18321/notice/more");
        assertEquals("http://127.0.0.1:18321/notice/more", shadowOf(web).getLastLoadedUrl());
        c.get().findViewById(R.id.close).performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void helpersAnswerTheGame() throws Exception {
        assertEquals("127.0.0.1", JniInterface.getip138());
        String info = JniInterface.getPhoneInfo(3, 4, 0);
        // The info string carries the URL-encoded model and ends with the first two arguments; a
        // third argument of 10 cuts it to ten characters.
        assertTrue(info, info.contains("&model=" + HavocAppActivity.gb2312ToUtf8(android.os.Build.MODEL)) && info.endsWith("&result=3&result1=4"));
        assertEquals(10, JniInterface.getPhoneInfo(3, 4, 10).length());
        assertEquals(HavocAppActivity.getOperatorId(), JniInterface.getOperatorId());
        JniInterface.setPayforOperator(2, 0);
        assertEquals(2, HavocAppActivity.source);
        JniInterface.addTestInBreadcrumb("关卡3");
        assertEquals("关卡3", TestinAgent.breadcrumbs.get(TestinAgent.breadcrumbs.size() - 1));
        // The text is URL-encoded as UTF-8: the space becomes +, and the last character becomes
        // three %XX bytes.
        assertEquals("a+b%E7%A5%9E", HavocAppActivity.gb2312ToUtf8("a b神"));
        assertTrue(game.checkPackage(game.getPackageName()));
        assertFalse(game.checkPackage(""));
        assertFalse(game.checkOtherApp());
    }

    @Test
    public void jpushBroadcastIsLoggedWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("msg", "hi"));
        String logged = ShadowLog.getLogsForTag("JPush").get(0).msg;
        assertTrue(logged, logged.endsWith("MESSAGE_RECEIVED, extras: \nmsg:hi"));
    }

    @Test
    public void nativeCrashCollectsTheLogAndClosesItsDialog() throws Exception {
        // onNativeCrashed shows a progress dialog while the log is gathered, and await polls until
        // that dialog is dismissed.
        HavocAppActivity.onNativeCrashed();
        GameHost.idle(0);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(GameHost.await(() -> shadowOf(progress).hasBeenDismissed()));
        CrashApi crash = CrashApi.getInstance();
        assertTrue(crash.customLogs.get(crash.customLogs.size() - 1).contains("logcat stand-in"));
        // A fresh LogTask on the dismissed dialog is cancelled and the looper run; the test only
        // requires that this completes without an exception.
        new LogTask(game, (android.app.ProgressDialog) progress).cancel(true);
        GameHost.idle(0);
    }
}
