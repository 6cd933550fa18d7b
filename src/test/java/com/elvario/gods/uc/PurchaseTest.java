/*
 * Drives JniInterface.DoBilling through each payment route that the carrier and payType select,
 * then waits for the callBack(code, text) the game receives; code 0 follows a paid answer and 1
 * follows an unpaid one. The unpaid method resets EgamePay.answer, StubServer.payPaid and payType
 * after each test, so every test starts unpaid with the sdk type.
 */
package com.elvario.gods.uc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.elvario.gods.Jni.JniInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.GameRecorder;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private HavocAppActivity game;

    @Before
    public void startOn() throws Exception {
        game = GameHost.start();
        GameRecorder.calls.clear();
    }

    @After
    public void unpaid() {
        EgamePay.answer = null;
        StubServer.payPaid = false;
        HavocAppActivity.payType = "sdk";
    }

    private void carrier(String simOperator) {
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator(simOperator);
        // Called for its side effect: the carrier it stores decides the billing route.
        HavocAppActivity.getMobileType(game);
    }

    private boolean buy(int index, final String answer) throws Exception {
        GameRecorder.calls.clear();
        JniInterface.DoBilling(index, 2);
        // The whole answer string must match exactly, within await's ten seconds.
        return GameHost.await(() -> GameRecorder.calls.contains(answer));
    }

    @Test
    public void billingReachesEachChannelAndTheGameHearsTheAnswer() throws Exception {
        carrier("46003");
        // With no answer set, EgamePay fails with -100, so the game hears code 1 and phase 2 is
        // reached.
        assertTrue(buy(4, "callBack(1, 失败_电信_-100)"));
        assertTrue(HavocAppActivity.currentPhase == 2);
        EgamePay.answer = EgamePay.PAID;
        assertTrue(buy(4, "callBack(0, 失败_电信_-100)"));
        carrier("46001");
        // This carrier goes to the pay server, which answers unpaid until payPaid is set.
        assertTrue(buy(4, "callBack(1, 失败_unpaid)"));
        StubServer.payPaid = true;
        assertTrue(buy(4, "callBack(0, 成功)"));
    }

    @Test
    public void telecomWithIappPayTypeGoesToThePaySdk() throws Exception {
        carrier("46003");
        HavocAppActivity.payType = "iapp";
        assertTrue(buy(0, "callBack(1, 失败_unpaid)"));
        assertTrue(game.getPaycode(18).equals("000"));
    }

    @Test
    public void orderWithoutItsCodeFailsWithoutReachingTheServer() throws Exception {
        carrier("46000");
        HavocAppActivity.payType = "mm";
        StubServer.requests.clear();
        // An mm order without its pay_code fails before any /pay request is made.
        assertTrue(buy(0, "callBack(1, 失败_缺少参数 pay_code)"));
        assertTrue(StubServer.requests.stream().noneMatch(r -> r.startsWith("/pay")));
    }
}
