/*
 * Bridges the Cocos2d-x game code and the Java side. The static native methods are implemented in
 * a native library and called from Java. The static Java methods forward requests to
 * HavocAppActivity, either to its static methods and fields or to its actInstance field. Several
 * of these forwarders take a second int that they do not use.
 */
package com.elvario.gods.Jni;

import android.content.pm.PackageManager;
import android.util.Log;

import com.elvario.gods.uc.HavocAppActivity;
import com.testin.agent.TestinAgent;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JniInterface extends Cocos2dxActivity {
    public static native void JniDex(Cocos2dxActivity context, int res2);

    public static native void JniTest(Cocos2dxActivity context, int res2);

    /**
     * res2 is ignored and only res1 reaches HavocAppActivity; the same holds for playfilm and
     * DelayInitSdk.
     */
    public static void ExitGame(int res1, int res2) {
        HavocAppActivity.ExitGame(res1);
    }


    public static int getOperatorId() {
        return HavocAppActivity.getOperatorId();
    }

    public static void playfilm(int res1, int res2) {
        HavocAppActivity.playfilm(res1);
    }

    public static void DoBilling(int res1, int res2) {
        // Unlike the static forwarders, this needs actInstance to be set, or it throws
        // NullPointerException.
        HavocAppActivity.actInstance.DoBilling(res1, res2);
    }


    public static native int getNowChannel();

    public static native void setNowChannel(int res);

    public static native void setOperatorId(int res);

    public static native void setIsHasSIM(int res);

    public static native void setSign(boolean res);

    public static native void setFirmName(String res);

    public static native void setMusic(boolean res);

    public static native void setPushType(int res);

    public static native void setArena(String res);

    public static native void setStartLayer(boolean res);

    public static native void setXiaoMi(boolean res);

    public static native void setSdkInitOK(int res);

    public static native void setGameStart(String res);

    public static native void setWxkey(String res);

    public static void setPayforOperator(int res, int res2) {
        Log.d("setPayforOperator", "*****setPayforOperator sourceType = " + res);
        // Only res is stored, in the static source field; res2 is unused.
        HavocAppActivity.source = res;
    }

    public static native void callBack(int res1, String res2);

    public static void DelayInitSdk(int res, int res2) {
        HavocAppActivity.actInstance.DelayInitSdk(res);
    }


    public static native void onNetService(int res1, String res2, String res3, String res4, String res5);


    public static String getip138() {
        // Returns the result of executeHttpGet on the caller's thread, so the caller waits for as
        // long as that call takes.
        return HavocAppActivity.actInstance.executeHttpGet();
    }

    public static native void videoFinishedCallBack(int res);


    /**
     * Testin 日志追踪
     */
    public static void addTestInBreadcrumb(String breadMessage){
        Log.d("Breadcrumb",breadMessage);
        // The two debug lines around the Testin call show in logcat whether leaving the breadcrumb
        // returned.
        TestinAgent.leaveBreadcrumb(breadMessage);
        Log.d("Breadcrumb","Breadcrumb End");

    }

    public static String getPhoneInfo(int num1, int num2, int num3) throws UnsupportedEncodingException, PackageManager.NameNotFoundException {
        return HavocAppActivity.getPhoneInfo(num1, num2, num3);
    }

}
