/*
 * Calls back at once inside pay, on the caller's thread.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the carrier (Telecom) billing service. No payment can be made here: every order
 * answers payFailed with NOT_PAID. Only a test's own call setting answer makes it answer paid or
 * cancelled.
 */
public class EgamePay {
    public static final int NOT_PAID = -100;
    public static final String PAID = "paid";
    public static final String CANCELLED = "cancelled";

    /** null: unpaid. A test may set PAID or CANCELLED. */
    public static String answer;

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        if (PAID.equals(answer)) {
            listener.paySuccess(params);
        } else if (CANCELLED.equals(answer)) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, NOT_PAID);
        }
    }
}
