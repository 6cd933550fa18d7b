/*
 * Brings the app up the way a launcher would. StubServer starts first, then the activity the
 * manifest resolves for MAIN/LAUNCHER. After three idle seconds, whatever that activity started is
 * built as HavocAppActivity. idle advances the main looper's clock, and await mixes real sleeps
 * with idles so work on other threads can post back.
 */
package com.elvario.gods.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/**
 * Starts the program as Android does: the manifest's launcher activity, then what it starts.
 */
public final class GameHost {
    /**
     * Kept so tests can inspect the launcher activity after it has finished.
     */
    public static Activity splash;

    public static HavocAppActivity start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        splash = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Three seconds of looper time let the splash start its successor before that intent is
        // read.
        idle(3);
        Intent next = shadowOf(app).getNextStartedActivity();
        HavocAppActivity game = Robolectric.buildActivity(HavocAppActivity.class, next).setup().get();
        idle(0);
        return game;
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the main looper and background work run until done says so, for ten seconds at most. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms bound the wait at 10 s; the condition is read once more after the
        // loop for the result.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        return done.getAsBoolean();
    }
}
