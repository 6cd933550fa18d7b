/*
 * Prints instead of asserting: the launcher and game activities, the latest toast and the calls
 * the game received. show writes each activity's class and whether it is finishing. print then
 * walks the views depth-first, adding two spaces of indent per level and quoting the text of each
 * TextView.
 */
package com.elvario.gods.uc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.GameRecorder;

/**
 * The start: runs the program under Robolectric from its launcher activity and prints each
 * activity started, what its screen holds, and what the game was told. README: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        HavocAppActivity game = GameHost.start();
        show(GameHost.splash);
        show(game);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("game was told: " + GameRecorder.calls);
    }

    private static void show(Activity activity) {
        System.out.println("activity " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : " (on screen)"));
        // android.R.id.content holds only the activity's own layout, without the window decoration
        // around it.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
