/*
 * Runs the notification services and receivers under Robolectric against StubServer, then checks
 * scheduled alarms, posted notifications and the shared preferences that hold the synced push.
 * serverUp starts the server before each test and clears pushData. The server tests send a
 * broadcast and then poll through receive until the receiver has written its sync time or the
 * close flag. That poll is needed because the fetch may finish off the main looper.
 */
package com.elvario.gods.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elvario.gods.uc.GameHost;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened under the same name the services write to, so the assertions read exactly what they
     * stored.
     */
    private SharedPreferences sync;

    @Before
    public void serverUp() throws Exception {
        StubServer.start();
        // Cleared after start so that a push body left by an earlier test never answers the next
        // one.
        StubServer.pushData = null;
        sync = app.getSharedPreferences("JungleRunnerSysnc", Context.MODE_PRIVATE);
    }

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private NotificationManager notices() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void localServiceSetsTheAlarmAndTheBroadcastPostsTheNotice() {
        // Creating the service is what schedules the alarm; idle(6) moves the looper clock six
        // seconds before the check.
        Robolectric.buildService(LoaclPushService.class).create();
        GameHost.idle(6);
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
        // setPackage makes the broadcast explicit, so it reaches this app's receiver for the
        // action.
        app.sendBroadcast(new Intent("ELVARIO_DAYLY_SYNC_STATUS_CLOCK_LOCAL").setPackage(app.getPackageName()));
        GameHost.idle(0);
        Notification n = shadowOf(notices()).getNotification(1003001);
        assertEquals("上古神器降临世界，免费领取过时不候", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.contentIntent);
    }

    @Test
    public void nextAlarmIsTheNextOfNoonAndEightToday() throws Exception {
        // Parse and format share the default time zone, so each case round-trips as wall-clock
        // time.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String[][] cases = {{"2026-03-01 11:00:00", "2026-03-01 12:00:00"},
                {"2026-03-01 13:00:00", "2026-03-01 20:00:00"}, {"2026-03-01 21:00:00", "2026-03-02 12:00:00"}};
        // Worked cases: 11:00 gives 12:00 the same day; 13:00 gives 20:00; 21:00 is past both, so
        // it rolls to 12:00 the next day.
        for (String[] c : cases) {
            assertEquals(c[1], f.format(LoaclPushService.getNextAlarmTime(f.parse(c[0]).getTime())));
        }
    }

    private void receive() throws Exception {
        app.sendBroadcast(new Intent("ELVARIO_DAYLY_SYNC_STATUS_CLOCK").setPackage(app.getPackageName()));
        // Either write ends the wait, because a close answer is checked by its flag alone.
        GameHost.await(() -> sync.contains("JungleRunnerSysncLastTime") || "1".equals(sync.getString("JungleRunnerSysncClose", "0")));
    }

    @Test
    public void serverPushIsShownAndStoredAndCloseStopsTheAlarm() throws Exception {
        Robolectric.buildService(JungleRunnerService.class).create();
        GameHost.idle(21);
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
        // After receive, the notice is looked up under the hash of the key k1. The push fields are
        // expected back in the preferences, with time still a string.
        StubServer.pushData = "{\"code\":0,\"data\":{\"key\":\"k1\",\"data\":\"今天登录领取礼包\",\"time\":\"60\",\"type\":1,\"title\":\"活动\"}}";
        receive();
        Notification n = shadowOf(notices()).getNotification("k1".hashCode());
        assertEquals("活动", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("k1", sync.getString("JungleRunnerSysncKey", null));
        assertTrue(sync.getString("JungleRunnerSysncData", "").endsWith("今天登录领取礼包"));
        assertEquals("60", sync.getString("JungleRunnerSysncTime", null));
        // Dropping the last sync time makes the next broadcast fetch again instead of waiting for
        // its time.
        sync.edit().remove("JungleRunnerSysncLastTime").commit();
        StubServer.pushData = "{\"code\":0,\"data\":{\"key\":\"k1\",\"close\":1}}";
        receive();
        assertEquals("1", sync.getString("JungleRunnerSysncClose", "0"));
        // Alarms are cleared first, so a null next alarm proves that the new service scheduled
        // none after close was stored.
        shadowOf(alarms()).getScheduledAlarms().clear();
        Robolectric.buildService(JungleRunnerService.class).create();
        GameHost.idle(21);
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }

    @Test
    public void syncWaitsForItsTimeAndShowsWhatIsStoredMeanwhile() throws Exception {
        // A type 2 push is shown as a toast of its data text rather than as a notification.
        StubServer.pushData = "{\"code\":0,\"data\":{\"key\":\"k2\",\"data\":\"2026-01-01连续登录\",\"time\":\"3600\",\"type\":2}}";
        receive();
        assertEquals("2026-01-01连续登录", ShadowToast.getTextOfLatestToast());
        StubServer.requests.clear();
        DailyNotifyReceiver receiver = new DailyNotifyReceiver();
        // A second receive straight after the first is not due yet, so checkTime is false and no
        // /push request is made.
        receiver.onReceive(app, new Intent());
        assertFalse(receiver.checkTime());
        assertTrue(StubServer.requests.stream().noneMatch(r -> r.startsWith("/push")));
        // An old last-sync stamp makes checkTime true again, with nothing else changed.
        sync.edit().putString("JungleRunnerSysncLastTime", "20260101000000").commit();
        assertTrue(receiver.checkTime());
    }

    @Test
    public void failedFetchStoresNothing() throws Exception {
        // With the server stopped the fetch fails, and await(() -> false) runs the full ten
        // seconds so any background attempt has ended before the checks.
        StubServer.stop();
        try {
            StubServer.pushData = "{\"code\":0,\"data\":{\"key\":\"k3\",\"data\":\"x\"}}";
            DailyNotifyReceiver receiver = new DailyNotifyReceiver();
            receiver.onReceive(app, new Intent());
            GameHost.await(() -> false);
            assertFalse(sync.contains("JungleRunnerSysncKey"));
            // checkTaskError reports true for a result that carries a NetworkException.
            assertTrue(receiver.checkTaskError(new com.elvario.gods.net.TaskResult<Object>(null,
                    new com.elvario.gods.net.NetworkException("down", null))));
        } finally {
            // Restarted in finally so that later tests still find the server even if an assertion
            // fails.
            StubServer.start();
        }
    }
}
