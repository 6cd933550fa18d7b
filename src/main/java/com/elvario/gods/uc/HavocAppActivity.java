package com.elvario.gods.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.elvario.gods.Jni.JniInterface;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import cn.egame.terminal.paysdk.EgamePayListener;

/**
 * The game activity. Static helpers called from the game side reach the activity through
 * actInstance.
 */
public class HavocAppActivity extends Cocos2dxActivity implements VideoView.OnFinishListener {
    private static String APPID = "";
    private static String APPKEY = "";
    private static boolean ifStartLayer = false;
    private static boolean ifsign = false;
    public static String arena = "";
    private static String firmName = "";
    public static String dxChn = "";
    public static String tkDataKey = "";
    public static String tkDataID = "";
    public static int BillingFlag = 0;
    public static boolean pushFlag = true;
    public static String wxkey = "";
    public static String mmqudao = "";
    public static int source = 0;
    public static int currentPhase = -1;
    public static String version = "";
    public static String ktplayID = "";
    public static String ktplayKey = "";
    public static String prodid = "";
    public static String payType = "";

    private static boolean ifXiaoMi = true;

    //支付成功与否标记
    public static String payforResult = "-1";

    boolean myFocus;
    private static ViewGroup group;
    // 视频播放器
    private static VideoView videoView;
    private static boolean isGoDX = false;
    // 是否打开了别的Dialog
    private static boolean isOpenOtherDialog = false;
    public static Format format = new SimpleDateFormat("yyyyMMddHHmmss");

    // 付费代码
    static String[] mmjifeidaima = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "000", "000"};

    // 运营商
    private static int OperatorId = 1;

    /**
     * Each row is {item name, tools alias}. DoBilling_DX indexes rows from zero, so id 4 selects
     * the row marked 5 ("20000金币"). Valid ids are 0 to 18.
     */
    private static String[][] DxData = new String[][]
            {
                    {"40钻", "000"},//1
                    {"120钻", "000"},//2
                    {"300钻", "000"},//3
                    {"600钻", "000"},//4
                    {"20000金币", "000"},//5
                    {"60000金币", "000"},//6
                    {"150000金币", "000"},//7
                    {"300000金币", "000"},//8
                    {"新手优惠礼包", "000"},//9
                    {"二郎神优惠礼包", "000"},//10
                    {"嫦娥优惠礼包", "000"},//11
                    {"白骨精优惠礼包", "000"},//12
                    {"牛魔王优惠礼包", "000"},//13
                    {"飞升", "000"},//14
                    {"紫色套装", "000"},//15
                    {"橙色套装", "000"},//16
                    {"快速进阶", "000"},//17
                    {"神之羽翼", "000"},//18
                    {"二郎神专属时装", "000"},//19
            };

    // 付费代码
    private static String[] LTData = new String[]{"000", "000", "000",
            "000", "000", "000",
            "000", "000", "000",
            "000", "000", "000", "000", "000", "000", "000", "000", "000", "000"};

    // 付费代码
    private static String[] YDData = new String[]{"000", "000", "000",
            "000", "000", "000",
            "000", "000", "000",
            "000", "000", "000",
            "000", "000", "000",
            "000", "000", "000", "000"};

    // 付费代码
    private static String[][] IappPayData = new String[][]{
            {"1", "000"},//1
            {"2", "000"},//2
            {"3", "000"},//3
            {"4", "000"},//4
            {"5", "000"},//5
            {"6", "000"},//6
            {"7", "000"},//7
            {"8", "000"},//8
            {"9", "000"},//9
            {"10", "000"},//10
            {"11", "000"},//11
            {"12", "000"},//12
            {"13", "000"},//13
            {"14", "000"},//14
            {"15", "000"},//15
            {"16", "000"},//16
            {"17", "000"},//17
            {"18", "000"},//18
            {"19", "000"},//19
    };
    /**
     * Set in the constructor, so it always refers to the most recently created instance. The
     * static methods below expect it to be non-null.
     */
    public static HavocAppActivity actInstance;

    /**
     * Both results post their toast through runOnUiThread, because a Toast has to be shown from a
     * thread with a Looper.
     */
    private SDKCallbackListener mInitSdkCallbackListener = new SDKCallbackListener() {
        @Override
        public void onErrorResponse(SDKError error) {
            HavocAppActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(actInstance, "初始化失败!", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onSuccessful(int code, Response response) {
            HavocAppActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(actInstance, "初始化成功", Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    public HavocAppActivity() {
        actInstance = this;
    }

    /**
     * x is not read. Sets the music and SDK-ready flags on the game side from the UI thread.
     */
    public void DelayInitSdk(int x) {
        actInstance.runOnUiThread(new Runnable() {
            public void run() {
                Log.d("测试", "setSdkInitOK");
                JniInterface.setMusic(true);
                JniInterface.setSdkInitOK(1);
            }
        });

    }

    /**
     * x is not read. The exit flow has to start on the UI thread because it shows SDK UI.
     */
    public static void ExitGame(int x) {
        actInstance.runOnUiThread(new Runnable() {
            public void run() {
                UCexit();
            }

        });
    }

    static class UcCallback implements UCCallbackListener<String> {

        final HavocAppActivity activity;

        UcCallback(HavocAppActivity activity) {
            this.activity = activity;
        }

        @Override
        public native void callback(int code, String msg);
    }

    static class SdkTask implements Runnable {

        final HavocAppActivity activity;
        private final int value;

        SdkTask(HavocAppActivity activity, int value) {
            this.activity = activity;
            this.value = value;
        }

        @Override
        public native void run();
    }

    static class SdkTaskListener implements SDKCallbackListener {

        final SdkTask owner;

        SdkTaskListener(SdkTask owner) {
            this.owner = owner;
        }

        @Override
        public native void onErrorResponse(SDKError error);

        @Override
        public native void onSuccessful(int code, Response response);
    }

    /**
     * Only status 10 finishes the activity. Any other status leaves the game running.
     */
    private static void UCexit() {
        UCGameSdk.defaultSdk().exit(actInstance, new UCCallbackListener<String>() {
            @Override
            public void callback(int statuscode, String data) {
                // 10: the user confirmed leaving the game
                if (10 == statuscode) {
                    actInstance.finish();
                }
            }
        });
    }

    static class PayCallbackTask implements Runnable {

        final EgamePayListener owner;

        PayCallbackTask(EgamePayListener owner) {
            this.owner = owner;
        }

        public void run() {
            callBack(1);
        }
    }

    /**
     * Results reach the game on the GL thread through callBack: 0 for success and 1 for cancel. On
     * cancel, payforResult is set first so that callBack sends it with the code.
     */
    static void Pay(HashMap<String, String> payParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(actInstance);
        EgamePay.pay(actInstance, payParams, new EgamePayListener() {
            public void paySuccess(Map<String, String> params) {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(
                        new Runnable() {
                            public void run() {
                                callBack(0);
                            }
                        });
            }

            public void payCancel(Map<String, String> params) {
                payforResult = "取消_电信";
                Cocos2dxGLSurfaceView.getInstance().queueEvent(
                        new Runnable() {
                            public void run() {
                                callBack(1);
                            }
                        });
            }

            public native void payFailed(Map<String, String> params, int code);
        });
    }

    /**
     * id is a zero-based row of DxData. The row's alias goes out as toolsAlias, and sms is
     * requested as the priority channel.
     */
    private static void DoBilling_DX(int id) {
        String ids = DxData[id][1];
        HashMap<String, String> payParams = new HashMap<String, String>();
        payParams.put("toolsAlias", ids);
        payParams.put("priority", "sms");
        Pay(payParams);
    }

    static class ShowVideoTask implements Runnable {
        private final int id;

        ShowVideoTask(int id) {
            this.id = id;
        }

        public void run() {
            actInstance.showVideo(id);
        }
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Log.i("test", "====11======");
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth, stencil: RGB565 with no alpha, a 16-bit
        // depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;

    }

    ;

    @Override
    public void onResume() {
        super.onResume();

        // TalkingDataGA onResume and onPause are paired so that each foreground session is
        // counted.
        TalkingDataGA.onResume(this);
        Log.i("acquire", "====11====== onResume");
    }

    public void onPause() {
        super.onPause();
        TalkingDataGA.onPause(this);
        Log.i("release", "====11====== onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the activity is still being torn down.
        UCGameSdk.defaultSdk().exit(null, null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private native String HttpURLConnection_Post(String url);

    public static void videoFinishedCallBack(int ret) {
        JniInterface.videoFinishedCallBack(ret);
    }

    final native void showVideo(int tab);

    public static native void playfilm(int check);

    public static native void handleOnWindowFocusChanged(boolean hasFocus);

    public static native void onNativeCrashed();

    /**
     * Every payment result goes through here and carries the current payforResult text.
     */
    public static void callBack(int ret) {
        JniInterface.callBack(ret, payforResult);
    }

    private native void sdkinit();

    public native Boolean checkOtherApp();

    private native void startService();

    public native void DoBilling(int nIndex, int nPhase);

    public native int getCurPushType();

    public native void addLocalPush();

    public native void SetDataTxt();

    public native String getPaycode(int accesscode);

    public static native int getMobileType(Context context);

    public static native void billingResultCallBack(int ret);

    public static native String getPhoneInfo(int nResult, int nResult1, int len)
            throws UnsupportedEncodingException,
            PackageManager.NameNotFoundException;


    /**
     * An open dialog causes one focus change to be skipped, and the flag is cleared. Otherwise an
     * empty event is queued on the GL thread.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        myFocus = hasFocus;
        super.onWindowFocusChanged(myFocus);
        if (!isOpenOtherDialog) {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                public void run() {
                }
            });
        } else {
            isOpenOtherDialog = false;
        }
    }

    /**
     * group must still contain videoView here. The static reference is cleared before the game is
     * told, with 0, on the GL thread.
     */
    @Override
    public void onVideoFinish() {
        group.removeView(videoView);
        videoView = null;

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                videoFinishedCallBack(0);
            }
        });
    }

    public static int getOperatorId() {
        return OperatorId;
    }

    public native String executeHttpGet();

    public static void onWebView() {
        actInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(actInstance, ActivityDialog.class);
                actInstance.startActivity(intent);
            }
        });
    }

    /**
     * Returns str URL-encoded as UTF-8, so "a b" becomes "a+b". Returns "" if encoding fails, and
     * throws NullPointerException for null.
     */
    public static String gb2312ToUtf8(String str) {
        String urlEncode = "";
        try {
            urlEncode = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlEncode;
    }

    /**
     * Null or empty names return false without a lookup. GET_UNINSTALLED_PACKAGES also matches
     * packages that were uninstalled but kept their data.
     */
    public boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
