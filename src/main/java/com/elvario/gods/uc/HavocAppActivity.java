/*
 * Main game activity: it hosts the Cocos2d-x GL view and links the native game to Java services
 * through JniInterface. onCreate reads the asset data file into static fields and passes them to
 * the game, initialises UCGameSdk with its callbacks, then starts the background and local push
 * services. Entry points such as DoBilling, playfilm, ExitGame and onWebView move work to the UI
 * thread through actInstance. Results go back to the game on the GL thread through
 * Cocos2dxGLSurfaceView.queueEvent. The carrier that getMobileType finds during SetDataTxt chooses
 * the billing route and the pay code table.
 */
package com.elvario.gods.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKProtocolKeys;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.common.utils.SIMCardInfoUtil;

import com.elvario.gods.Jni.JniInterface;
import com.elvario.gods.net.NetService;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import cn.egame.terminal.paysdk.EgamePayListener;

/**
 * Implements VideoView.OnFinishListener so the player created in showVideo calls back
 * onVideoFinish on this activity.
 */
public class HavocAppActivity extends Cocos2dxActivity implements VideoView.OnFinishListener {
    /**
     * APPID and APPKEY are filled by SetDataTxt and sent to the SDK by sdkinit, so SetDataTxt must
     * run first, as onCreate orders it.
     */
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
    /**
     * Stays -1 until DoBilling stores the phase the game passes with an order. The value is kept
     * after the result arrives.
     */
    public static int currentPhase = -1;
    public static String version = "";
    public static String ktplayID = "";
    public static String ktplayKey = "";
    public static String prodid = "";
    public static String payType = "";

    private static boolean ifXiaoMi = true;
    // 数据文件里的其它设置: 当前渠道, 另一个应用的包名, IP查询地址
    private static int nowChannel = 0;
    private static String otherApp = "";
    private static String ipUrl = "";

    //支付成功与否标记
    public static String payforResult = "-1";

    /**
     * Last focus value given to onWindowFocusChanged.
     */
    boolean myFocus;
    /**
     * The Cocos2dx frame layout, saved in onCreate. showVideo adds the player to it and
     * onVideoFinish removes it, so playfilm needs onCreate to have run.
     */
    private static ViewGroup group;
    // 视频播放器
    private static VideoView videoView;
    /**
     * Set by DoBilling: true when the order goes through EgamePay, false when it goes through
     * SdkTask and SDKCore.
     */
    private static boolean isGoDX = false;
    // 是否打开了别的Dialog
    private static boolean isOpenOtherDialog = false;
    /**
     * The pattern yyyyMMddHHmmss gives 14 digits of local time. It is used as the order id in
     * SdkTask and as the game start time.
     */
    public static Format format = new SimpleDateFormat("yyyyMMddHHmmss");

    // 付费代码
    static String[] mmjifeidaima = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "000", "000"};

    // 运营商: 0 无SIM卡, 1 移动, 2 联通, 3 电信
    private static int OperatorId = 1;

    /**
     * Each row holds a product name and then a carrier code, indexed from 0 by the game's item
     * index, so index 0 is the row labelled //1. SdkTask reads the name column for every carrier.
     * Every pay table therefore has the same 19 entries, and an index outside 0 to 18 throws.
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
     * Set in the constructor to the newest instance. Every static entry point goes through it, so
     * they require the activity to have been constructed.
     */
    public static HavocAppActivity actInstance;

    /**
     * Registered as callback 1 in sdkinit. The toasts are posted with runOnUiThread so they show
     * on the UI thread whichever thread calls back.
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
     * On the UI thread, tells the game that music is on and the SDK is ready, reporting 1 without
     * checking any SDK result.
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
     * Called with any x. UCexit runs on the UI thread.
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

        /**
         * The game SDK's init result: 0 tells the game the SDK is ready.
         */
        @Override
        public void callback(int code, String msg) {
            Log.d("UcCallback", code + " " + msg);
            // Any non-zero code reports 0, so the game treats every failure the same way.
            JniInterface.setSdkInitOK(code == 0 ? 1 : 0);
        }
    }

    /**
     * Built by DoBilling with the game's item index and posted to the UI thread.
     */
    static class SdkTask implements Runnable {

        final HavocAppActivity activity;
        private final int value;

        SdkTask(HavocAppActivity activity, int value) {
            this.activity = activity;
            this.value = value;
        }

        /**
         * Orders item value from the pay SDK with the current carrier's code for it.
         */
        @Override
        public void run() {
            Intent data = new Intent();
            // getPaycode picks the code from the table that matches the current OperatorId and
            // payType.
            data.putExtra(SDKProtocolKeys.PAY_CODE, activity.getPaycode(value));
            // The product name always comes from DxData, whatever the carrier.
            data.putExtra(SDKProtocolKeys.PRODUCT_NAME, DxData[value][0]);
            // The order id is the 14-digit local time of the order.
            data.putExtra(SDKProtocolKeys.CP_ORDER_ID, format.format(new Date()));
            SdkTaskListener listener = new SdkTaskListener(this);
            try {
                SDKCore.pay(activity, data, listener);
            } catch (Exception e) {
                listener.onErrorResponse(new SDKError(SDKError.PAY_FAILED, String.valueOf(e.getMessage())));
            }
        }
    }

    /**
     * Both results are queued onto the GL thread, so payforResult is set and callBack then reads
     * it there, in that order.
     */
    static class SdkTaskListener implements SDKCallbackListener {

        final SdkTask owner;

        SdkTaskListener(SdkTask owner) {
            this.owner = owner;
        }

        @Override
        public void onErrorResponse(final SDKError error) {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                public void run() {
                    // The game receives "失败_" followed by the SDK's message, together with code 1.
                    payforResult = "失败_" + error.getMessage();
                    callBack(1);
                }
            });
        }

        @Override
        public void onSuccessful(int code, Response response) {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                public void run() {
                    payforResult = "成功";
                    callBack(0);
                }
            });
        }
    }

    /**
     * Runs the SDK's exit flow. Any status other than 10 leaves the game running.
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

    /**
     * Sends failure code 1 to the game. payFailed queues it on the GL thread after setting
     * payforResult.
     */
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
     * EgamePay results reach the game on the GL thread. Success sends 0 and leaves payforResult as
     * the last order set it. Cancel and failure set payforResult first and then send 1.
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

            public void payFailed(Map<String, String> params, int code) {
                // For code 5 the game receives "失败_电信_5" with result 1.
                payforResult = "失败_电信_" + code;
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new PayCallbackTask(this));
            }
        });
    }

    /**
     * Sends the item's DxData alias to EgamePay and asks for sms as the priority channel.
     */
    private static void DoBilling_DX(int id) {
        String ids = DxData[id][1];
        HashMap<String, String> payParams = new HashMap<String, String>();
        payParams.put("toolsAlias", ids);
        payParams.put("priority", "sms");
        Pay(payParams);
    }

    /**
     * Carries the video id from playfilm to showVideo on the UI thread.
     */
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken after super.onCreate, which builds the Cocos2dx frame layout. SetDataTxt must come
        // before sdkinit, which uses APPID, APPKEY, nowChannel and firmName.
        group = mFrameLayout;
        SetDataTxt();
        sdkinit();
        startService();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Log.i("test", "====11======");
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with TalkingDataGA.onPause in onPause.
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
        UCGameSdk.defaultSdk().exit(null, null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Posts to url and returns the answer's body, or "" when it fails.
     */
    private String HttpURLConnection_Post(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The output stream is opened and closed at once, so the body is empty and every
            // parameter must be in the url's query.
            conn.getOutputStream().close();
            return NetService.readBody(conn);
        } catch (IOException e) {
            Log.e("HttpURLConnection_Post", url, e);
            return "";
        }
    }

    /**
     * The game's data file (assets/data.txt): key=value lines.
     */
    public static Properties readDataTxt(Context context) {
        // Each call reads the asset again into a new Properties, so a line APPID=abc gives
        // getProperty("APPID") = "abc". If the file is missing or unreadable, the error is logged
        // and whatever loaded is returned, so callers fall back to their defaults.
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open("data.txt")) {
            // A UTF-8 reader is used so Chinese values load as written. Properties.load with a
            // bare InputStream would read them as ISO-8859-1.
            p.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            Log.e("SetDataTxt", "data.txt", e);
        }
        return p;
    }

    public static void videoFinishedCallBack(int ret) {
        JniInterface.videoFinishedCallBack(ret);
    }

    /**
     * Each call creates a new player and replaces the static videoView. This activity is its
     * listener, so onVideoFinish removes it.
     */
    final void showVideo(int tab) {
        videoView = new VideoView(this);
        videoView.setOnFinishListener(this);
        group.addView(videoView);
        videoView.play(tab);
    }

    public static void playfilm(int check) {
        // Views may only be changed on the UI thread, so the id travels there inside
        // ShowVideoTask.
        actInstance.runOnUiThread(new ShowVideoTask(check));
    }

    /**
     * Native method. onWindowFocusChanged calls it on the GL thread.
     */
    public static native void handleOnWindowFocusChanged(boolean hasFocus);

    /**
     * Collects the device log with a LogTask while a progress dialog shows.
     */
    public static void onNativeCrashed() {
        actInstance.runOnUiThread(new Runnable() {
            public void run() {
                ProgressDialog progress = ProgressDialog.show(actInstance, "", "正在收集日志...");
                // LogTask dismisses this dialog when it finishes.
                new LogTask(actInstance, progress).execute();
            }
        });
    }

    /**
     * Passes the code (0 success, 1 failure or cancel) and payforResult to the game. Every caller
     * shown here runs it on the GL thread.
     */
    public static void callBack(int ret) {
        JniInterface.callBack(ret, payforResult);
    }

    /**
     * UcCallback hears the game SDK's init under key 0; mInitSdkCallbackListener, under key 1,
     * hears the pay SDK's.
     */
    private void sdkinit() {
        UCGameSdk sdk = UCGameSdk.defaultSdk();
        sdk.setCallback(0, new UcCallback(this));
        sdk.setCallback(1, mInitSdkCallbackListener);
        Bundle cpInfo = new Bundle();
        cpInfo.putString(SDKProtocolKeys.APP_ID, APPID);
        cpInfo.putString(SDKProtocolKeys.APP_KEY, APPKEY);
        // The channel is sent as decimal text: channel=12 in the data file gives "12", and a
        // missing or non-numeric value gives "0".
        cpInfo.putString(SDKProtocolKeys.CHANNEL_ID, String.valueOf(nowChannel));
        cpInfo.putString(SDKProtocolKeys.CP_INFO, firmName);
        sdk.init(this, cpInfo);
    }

    /**
     * Returns false when otherApp is empty or not installed. The result is a boxed Boolean.
     */
    public Boolean checkOtherApp() {
        return checkPackage(otherApp);
    }

    private void startService() {
        // Starts JungleRunnerService and then, through addLocalPush, LoaclPushService.
        startService(new Intent(this, com.elvario.gods.service.JungleRunnerService.class));
        addLocalPush();
    }

    /**
     * Telecom pays through the carrier's billing (DxData); the others through the pay SDK.
     */
    public void DoBilling(final int nIndex, int nPhase) {
        currentPhase = nPhase;
        // OperatorId 3 with payType "sdk" goes to DoBilling_DX. OperatorId 3 with "iapp", or any
        // other operator, goes to SdkTask.
        isGoDX = OperatorId == 3 && !"iapp".equals(payType);
        runOnUiThread(isGoDX ? new Runnable() {
            public void run() {
                DoBilling_DX(nIndex);
            }
        } : new SdkTask(this, nIndex));
    }

    /**
     * 1 while push is on and the server has not closed sync, else 0.
     */
    public int getCurPushType() {
        // A missing preference counts as "0". With pushFlag true, a stored "1" gives 0.
        String close = getSharedPreferences("JungleRunnerSysnc", Context.MODE_PRIVATE)
                .getString("JungleRunnerSysncClose", "0");
        return pushFlag && "0".equals(close) ? 1 : 0;
    }

    public void addLocalPush() {
        startService(new Intent(this, com.elvario.gods.service.LoaclPushService.class));
    }

    /**
     * Reads the game's data file into the static fields and tells the game what it needs.
     */
    public void SetDataTxt() {
        Properties p = readDataTxt(this);
        APPID = p.getProperty("APPID", "");
        APPKEY = p.getProperty("APPKEY", "");
        arena = p.getProperty("arena", "");
        firmName = p.getProperty("firmName", "");
        dxChn = p.getProperty("dxChn", "");
        tkDataKey = p.getProperty("tkDataKey", "");
        tkDataID = p.getProperty("tkDataID", "");
        // parseInt falls back to 0 for a missing or non-numeric value: " 3 " gives 3, "abc" gives
        // 0.
        BillingFlag = parseInt(p.getProperty("BillingFlag"), 0);
        // The flags have different defaults. pushFlag and ifXiaoMi are on unless the value is
        // exactly false. ifStartLayer and ifsign are off unless it is exactly true.
        pushFlag = !"false".equals(p.getProperty("pushFlag"));
        wxkey = p.getProperty("wxkey", "");
        mmqudao = p.getProperty("mmqudao", "");
        version = p.getProperty("version", "");
        ktplayID = p.getProperty("ktplayID", "");
        ktplayKey = p.getProperty("ktplayKey", "");
        prodid = p.getProperty("prodid", "");
        payType = p.getProperty("payType", "");
        ifStartLayer = "true".equals(p.getProperty("ifStartLayer"));
        ifsign = "true".equals(p.getProperty("ifsign"));
        ifXiaoMi = !"false".equals(p.getProperty("ifXiaoMi"));
        nowChannel = parseInt(p.getProperty("channel"), 0);
        otherApp = p.getProperty("otherApp", "");
        ipUrl = p.getProperty("ipUrl", "");
        // Sets OperatorId before it is sent below, so the operator and SIM flags describe this
        // device.
        getMobileType(this);

        JniInterface.setArena(arena);
        JniInterface.setFirmName(firmName);
        JniInterface.setStartLayer(ifStartLayer);
        JniInterface.setSign(ifsign);
        JniInterface.setXiaoMi(ifXiaoMi);
        JniInterface.setWxkey(wxkey);
        JniInterface.setPushType(getCurPushType());
        JniInterface.setOperatorId(OperatorId);
        // getMobileType returns 0 both with no working SIM and with an unlisted carrier, and both
        // are reported as no SIM.
        JniInterface.setIsHasSIM(OperatorId == 0 ? 0 : 1);
        JniInterface.setNowChannel(nowChannel);
        JniInterface.setGameStart(format.format(new Date()));
    }

    /**
     * Catches the NullPointerException from a missing key and the NumberFormatException from bad
     * text, since both are RuntimeExceptions.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * The item's code in the current carrier's table; the iapp pay type and phones with no SIM
     * use IappPayData, and China Mobile's mm pay type mmjifeidaima.
     */
    public String getPaycode(int accesscode) {
        if ("iapp".equals(payType) || OperatorId == 0) {
            return IappPayData[accesscode][1];
        }
        // OperatorId 2 with payType "sdk" and index 4 returns LTData[4]. OperatorId 1 reaches
        // default, where only payType "mm" selects mmjifeidaima.
        switch (OperatorId) {
            case 2:
                return LTData[accesscode];
            case 3:
                return DxData[accesscode][1];
            default:
                return "mm".equals(payType) ? mmjifeidaima[accesscode] : YDData[accesscode];
        }
    }

    /**
     * The carrier of the SIM (1 China Mobile, 2 Unicom, 3 Telecom, 0 none), which also becomes
     * OperatorId.
     */
    public static int getMobileType(Context context) {
        // A SIM that is not working counts as no carrier.
        String name = SIMCardInfoUtil.isSimWorking(context) ? SIMCardInfoUtil.getProvidersName(context) : "";
        // indexOf gives -1 for an unknown name, so adding 1 maps the three names to 1, 2 and 3 and
        // anything else to 0. For example, 中国联通 is at index 1 and gives 2.
        OperatorId = Arrays.asList("中国移动", "中国联通", "中国电信").indexOf(name) + 1;
        return OperatorId;
    }

    /**
     * The phone's details and the game's two results as a URL-encoded query, cut to len
     * characters when len is positive.
     */
    public static String getPhoneInfo(int nResult, int nResult1, int len)
            throws UnsupportedEncodingException,
            PackageManager.NameNotFoundException {
        TelephonyManager tm = (TelephonyManager) actInstance.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        String imsi = null;
        // Without the phone-state permission imei and imsi stay null and are sent as empty values.
        try {
            imei = tm.getDeviceId();
            imsi = tm.getSubscriberId();
        } catch (SecurityException e) {
            Log.w("getPhoneInfo", "no phone state permission");
        }
        String versionName = actInstance.getPackageManager()
                .getPackageInfo(actInstance.getPackageName(), 0).versionName;
        String info = "imei=" + URLEncoder.encode(imei == null ? "" : imei, "UTF-8")
                + "&imsi=" + URLEncoder.encode(imsi == null ? "" : imsi, "UTF-8")
                + "&model=" + URLEncoder.encode(android.os.Build.MODEL, "UTF-8")
                + "&version=" + URLEncoder.encode(versionName, "UTF-8")
                + "&result=" + nResult + "&result1=" + nResult1;
        // With len 20, a longer query is cut to its first 20 characters, which may split an
        // encoded value. A len of 0 or less returns it whole.
        return len > 0 && info.length() > len ? info.substring(0, len) : info;
    }


    /**
     * An open dialog causes one focus change to be skipped, and the flag is cleared. Otherwise the
     * game is told of the change on the GL thread.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        myFocus = hasFocus;
        super.onWindowFocusChanged(myFocus);
        if (!isOpenOtherDialog) {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                public void run() {
                    handleOnWindowFocusChanged(hasFocus);
                }
            });
        } else {
            isOpenOtherDialog = false;
        }
    }

    @Override
    public void onVideoFinish() {
        // The player is removed from the layout and its reference dropped before the game is told,
        // with code 0 on the GL thread.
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

    /**
     * Asks the IP service (ipUrl in the data file) and returns the address it reports, or "".
     */
    public String executeHttpGet() {
        try {
            // Performs network I/O on the calling thread, which Android rejects on the main
            // thread. Whitespace around the body is trimmed.
            return NetService.readBody((HttpURLConnection) new URL(ipUrl).openConnection()).trim();
        } catch (IOException e) {
            Log.e("executeHttpGet", ipUrl, e);
            return "";
        }
    }

    /**
     * Opens ActivityDialog over the game from the UI thread.
     */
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
     * Only URL-encodes str as UTF-8 and does no charset conversion: "a b" becomes "a+b". An
     * encoding error leaves "".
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
     * Returns true only if the package manager knows the name. GET_UNINSTALLED_PACKAGES also
     * counts apps removed with their data kept.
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
