/*
 * Hosts the game: on creation it loads config.ini, checks the network and an optional APK update,
 * then starts the LayaAir engine view and preloads reward and interstitial ads. In parallel it
 * fetches a remote JSON config and then an IP-location JSON, folds their values into Constants and
 * the static JSON fields, and only after both requests return runs the real-name step, which ends
 * in a runtime permission request. JSBridge.mMainActivity and the static fields hold this activity
 * and the fetched data for use elsewhere. The engine exists only after initEngine, so isLoad gates
 * every lifecycle call forwarded to it. An anti-addiction callback from VGameCore can close the
 * activity at any time through a modal dialog.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.v.core.VGameCore;
import com.sxygame.zouweidajiangshi.cn.R;

import demo.Ad.Constants;
import demo.Ad.InsertAd;
import demo.Ad.RewardAd;
import demo.FnSdk.config.helper;
import demo.FnSdk.game.RealNameMoudle;
import demo.FnSdk.privacy.fnConfirmListener;
import demo.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Engine plugin and its runtime proxy stay null until initEngine runs, which is why the
     * lifecycle methods check isLoad before touching mPlugin.
     */
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    public static Activity activity;
    //启动界面
    public static SplashDialog mSplashDialog;
	public static FrameLayout topView;
    public static RealNameMoudle realNameMoudle;
    /**
     * Static, so once real-name confirmation succeeds the flag outlives this activity instance for
     * the rest of the process, and doRealName then returns at once.
     */
    private static boolean hasRealName;
    public static MainActivity mActivity;

	public static final int AR_CHECK_UPDATE = 1;
	private String isCheckPrivacy;
    boolean isLoad = false;
    boolean isExit = false;

    /**
     * These start as empty objects so optString lookups give empty strings instead of failing when
     * a fetch never arrived; updateConfig and updateIploc replace them only on a successful parse.
     */
    public static JSONObject configJson_online=new JSONObject();
    public static JSONObject iplocJson_online=new JSONObject();
    // 隐私合同URL
    public static String yinsi_url = "http://hall.example/static/privacy/game/privacyPolicy.html";
    public static String yonghu_url = "http://hall.example/static/privacy/game/userServiceAgreement.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //实例化实名中心
        RealNameMoudle.getInstance().init(this);
        //设置页面背景图
        getWindow().getDecorView().setBackgroundResource(R.drawable.launcher1);
        // Static handle set before go and httpWork run, since their callbacks and JSBridge reach
        // the activity through it.
        mActivity = this;
        JSBridge.mMainActivity=mActivity;
        topView=(FrameLayout) getWindow().getDecorView();
        //获取版本号
        Constants.version_local=Utils.getVersionName(this);
        realNameMoudle = RealNameMoudle.getInstance();
        realNameMoudle.init(this);
        //检查更新并启动引擎
		go();
        //获取远程配置后进入实名流程
        httpWork(new IhttpWork() {
            @Override
            public void finish() {
                bundleWork();
            }
        });

        //防沉迷监听
        VGameCore.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
            @Override
            public void onTriggerAntiAddiction(LGAntiAddictionGlobalResult lgAntiAddictionGlobalResult) {
                Log.d("TAG", "onTriggerAntiAddiction()：exit: " + lgAntiAddictionGlobalResult.autoPopup + " | errno : " + lgAntiAddictionGlobalResult.getErrNo() + " | errorMsg: " + lgAntiAddictionGlobalResult.getErrMsg());
                // The builder takes MainActivity.this because this code sits inside an anonymous
                // callback class.
                AlertDialog.Builder dialog_builder = new AlertDialog.Builder(MainActivity.this);
                AlertDialog dialog = dialog_builder.setMessage("尊敬的用户,根据国家最新发布的游戏防沉迷规定,不满18周数的未成年人仅能在周五,周六,周日,和法定节假日20时至21时登录游戏,为了你的身心健康,请合理安排游戏时间.")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog cannot be cancelled, so pressing this button and
                                // closing the activity is the only way out of it.
                                finish();
                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);//点击外界不会取消
                dialog.setCancelable(false); // 点击返回不会取消
                dialog.show();
            }
        });

    }

    /**
     * Callbacks used by getUrl: on failure fail then complete with an empty string, on a response
     * success then complete with the body, so complete follows either outcome.
     */
    private interface GetUrlListener{
        //成功
        void success(String result);
        //失败
        void fail();
        //完成
        void complete(String result);
    }

    /**
     * 手写get请求
     * @param url
     * @param callback
     */
    private void getUrl(String url, GetUrlListener callback) {
        final String t_url=url;
        // The request is built on JSBridge's handler thread and then enqueued, so the OkHttp
        // callbacks below run on OkHttp's background threads; UI work in the listeners has to be
        // posted back to the main thread.
        JSBridge.m_Handler.post(new Runnable() {
            public void run() {
                //创建OkHttpClient对象
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(2,TimeUnit.SECONDS)
                        .build();
                //创建Request
                final Request request = new Request.Builder().url(t_url).get().build();
                //得到Call对象
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("onFailure: ",String.valueOf(e));
                        // fail always precedes complete here, and complete receives the empty
                        // literal, which httpWork tests for.
                        callback.fail();
                        callback.complete("");
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // If reading the body throws, result stays null and is still passed to
                        // success and complete.
                        String result=null;
                        try {
                            result=response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        callback.success(result);
                        callback.complete(result);
                        System.out.print(result);
                    }
                });
            };
        });

    }

    private interface IhttpWork{
        void finish();
    }

    /**
     * 发起获取config的请求
     */
    private void  httpWork(IhttpWork ihttpWork){
        // The config path is built from the game id and platform held in Constants; the second URL
        // returns the location JSON.
        final String confURL="https://hall.example/static/"+ Constants.gameId+"/"+ Constants.platform+"/api.json";
        final String iplocURL="http://iploc.example/api/city";
        getUrl(confURL, new GetUrlListener() {
            @Override
            public void success(String result) {

            }
            @Override
            public void fail() {
                helper.printMessage("失败了");

            }
            @Override
            public void complete(String confResult) {
                helper.printMessage("配置："+confResult);
                // 请求是否发起成功 以及 是否需要过检
                if(confResult!=""){
                    helper.printMessage("有远程配置："+confResult);
                    updateConfig(confResult);
                }

                // 发起获取iploc的请求
                getUrl(iplocURL, new GetUrlListener() {
                    @Override
                    public void success(String result) {
                    }

                    @Override
                    public void fail() {

                    }

                    @Override
                    public void complete(String s) {

                            helper.printMessage("是否审核模式："+JSBridge.isVerify());
                        // If either response is empty: in verify mode the user is told and the
                        // chain stops without calling finish; outside verify mode it goes on,
                        // updateIploc fails to parse the empty text and prints the exception, and
                        // real-name still starts.
                        if(s.equals("")|| confResult.equals("")) {
                            // 请求失败且当前为审核模式时提示网络异常
                            if(JSBridge.isVerify()){
                                // The toast is posted to the UI thread because this code runs on
                                // an OkHttp callback thread.
                                JSBridge.mMainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(JSBridge.mMainActivity, "数据请求失败，请检查网络是否正常", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                helper.printMessage("没有远程配置"+"  ："+s);
                                return;
                            }
                        }
                        helper.printMessage("有远程ip地址："+s);
                        updateIploc(s);
                        ihttpWork.finish();
                    }
                });

            }
        });
    }

    /**
     * 读取并更新远程配置文件
     */
    private void updateConfig(String confResult){
        // Keys missing from the JSON give empty strings from optString, so only keys that are
        // present override Constants; for example a value of "5" for ystcgm sets Constants.ystcgm
        // to 5.
        try {
            JSONObject configJson = new JSONObject(confResult);
            configJson_online=configJson;
                if (!configJson.optString("ystcwdjg").isEmpty()){
                    Constants.ystcwdjg=Integer.parseInt(configJson.optString("ystcwdjg"));
                }
                if (!configJson.optString("ystcgm").isEmpty()){
                    Constants.ystcgm=Integer.parseInt(configJson.optString("ystcgm"));
                }
                if (!configJson.optString("bannercdgm").isEmpty()){
                    Constants.bannercdgm=Integer.parseInt(configJson.optString("bannercdgm"));
                }
                // SplashForce is only ever switched off here: "0" sets it false, and any other
                // value leaves the current Constants value as it was.
                if (!configJson.optString("SplashForce").isEmpty()&&configJson.optString("SplashForce").equals("0")){
                    Constants.SplashForce=false;
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 读取并更新远程ip配置文件
     */
    private void updateIploc(String iplocResult){
        try {
            JSONObject iplocJson = new JSONObject(iplocResult);
            iplocJson_online=iplocJson;
            //如果设置了远程配置bannerRefreshTime  使用远程配置bannerRefreshTime

            if(!JSBridge.isVerify()&&!configJson_online.optString("bannerRefreshTime").isEmpty()){
                Constants.bannerRefreshTime =Integer.parseInt(configJson_online.optString("bannerRefreshTime"))*1000;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	/*
	 *	在主线程检查更新
	 * */
	private void go() {
		// Posted to the main thread because the update check may show dialogs and ends by setting
		// the engine view.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("game", "协议：" + isCheckPrivacy);

				checkApkUpdate(MainActivity.this);

			}
		});
	}

    /**
     * 打开游戏
     */
    public void bundleWork(){
        // Called from httpWork once both remote requests are done; it leads straight to
        // doRealName.
        launcherWork();
    }

    /**
     * 启动场景
     */
    private void launcherWork(){
			doRealName();

    }

    /**
     * 实名认证
     */
    private void doRealName(){
        // Stops a second run of the flow after a confirmed real-name.
        if (hasRealName) {
            return;
        }
        // When a key is missing, the defaults below apply: real-name on, indulge on, 60 for
        // IndulgeTime, and a window from 20 to 21.
        final JSONObject newJson=configJson_online;
        helper.printMessage("获取Realname："+newJson);


        String Realname = "1";
		// The != compares references; a missing key yields the empty string literal, so the
		// default is kept.
		if (newJson.optString("Realname") != "") {
			Realname = newJson.optString("Realname");
		}

        String Indulge = "1";
        // Indulge is taken from the config only outside verify mode; in verify mode it stays "1",
        // so the setIndulge(false) call below cannot be reached.
        if (!JSBridge.isVerify() && newJson.optString("Indulge") != "") {
            Indulge = newJson.optString("Indulge");
        }
        String IndulgeTime = "60";
        if (newJson.optString("IndulgeTime") != "") {
            IndulgeTime = newJson.optString("IndulgeTime");
        }
        String IndulgeStartTime = "20";
        if (newJson.optString("IndulgeStartTime") != "") {
            IndulgeStartTime = newJson.optString("IndulgeStartTime");
        }
        String IndulgeEndTime = "21";
        if (newJson.optString("IndulgeEndTime") != "") {
            IndulgeEndTime = newJson.optString("IndulgeEndTime");
        }
        //审核模式下始终进行实名
        helper.printMessage("JSBridge.isVerify():" + JSBridge.isVerify() + " realname:" + Realname);
        // && binds tighter than ||, so real-name runs when Realname is "1" or whenever verify mode
        // is on; for example, Realname "0" outside verify mode goes to the else branch and asks
        // for permissions at once.
        if (!Realname.isEmpty()&&Realname.equals("1")||JSBridge.isVerify()) {
            helper.printMessage("准备进行实名认证");
            if (!JSBridge.isVerify() && !Indulge.isEmpty() && Indulge.equals("0")) {
                realNameMoudle.setIndulge(false);
            }
            if (!IndulgeTime.isEmpty()) {
                // Integer.parseInt means these config values must be plain integers such as "60".
                realNameMoudle.setIndulgeTime(Integer.parseInt(IndulgeTime));
            }
            if (!IndulgeStartTime.isEmpty()) {
                realNameMoudle.setIndulgeStartTime(Integer.parseInt(IndulgeStartTime));
            }
            if (!IndulgeEndTime.isEmpty()) {
                realNameMoudle.setIndulgeEndTime(Integer.parseInt(IndulgeEndTime));
            }
            // The dialog is posted to the UI thread because doRealName is reached from an OkHttp
            // callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    realNameMoudle.showRealNameCode(new fnConfirmListener() {
                        @Override
                        public void confirm() {
                            helper.printMessage("实名成功111");
                            //实名成功后避免反复启动再次执行实名流程
                            hasRealName=true;
                            // Records a completed first login under the "isFirstLogin" preferences
                            // file and key; apply writes in the background.
                            SharedPreferences mPreferences = JSBridge.mMainActivity.getSharedPreferences("isFirstLogin",MODE_PRIVATE);
                            SharedPreferences.Editor editor = mPreferences.edit();

                            //存入数据
                            editor.putBoolean("isFirstLogin", true);
                            //提交数据
                            editor.apply();
                            requestPermission();
                        }

                        @Override
                        public void cancel() {
                            helper.printMessage("实名失败111");
                            // On cancel the flow stops: hasRealName stays false and no permission
                            // request follows.
                            Toast.makeText(mActivity, "实名认证失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
        else {
            helper.printMessage("不需要实名");
            requestPermission();
        }
    }

    /**
     * 动态申请设备信息权限
     */
    public void requestPermission(){
        Log.e("申请权限","申请权限");
        // Request code 100000 identifies this request in the permission result, which goes to
        // JSBridge.mMainActivity.
        ActivityCompat.requestPermissions(JSBridge.mMainActivity,new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},100000);
    }

    public void gotGame() {
        // requestFeature must run before any content view is set, or the window throws, so gotGame
        // has to come before initEngine calls setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        JSBridge.mMainActivity=this;
        //显示启动滚动条
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        // Starts the same update-then-engine path that go uses, which loads config.ini again.
        checkApkUpdate(this);
        activity=this;
    }

    /**
     * 执行启动引擎（唯一）
     */
    public void initEngine(){
        // The order is proxy, then options, then init, then view; the view is taken from the
        // plugin only after init.
        mProxy = new RuntimeProxy(this);
        //引擎运行时,接口用于控制引擎(设置option等)
        mPlugin = new GameEngine(this);

        //设置引擎运行时接口
        mPlugin.game_plugin_set_runtime_proxy(mProxy);

        //local模式加载网络链接
        mPlugin.game_plugin_set_option("localize","true");
        mPlugin.game_plugin_set_option("gameUrl","http://stand.alone.version/index.js");

        //初始化引擎
        mPlugin.game_plugin_init(3);

        //显示引擎视图
        setContentView(mPlugin.game_plugin_get_view());
        // From here on, pause, resume and destroy are forwarded to the engine.
        isLoad = true;
        //预加载广告
        RewardAd.loadRewardAd();
        InsertAd.loadInsertAd();
    }

    /**
     * 隐藏底部导航栏
     */
    public static void hideBottomUIMenu(View v) {
        Log.e("game","隐藏导航");
      //隐藏虚拟按键
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
          v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          //for new api versions.
         v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
      }
    }
    /**
     * 检查网络是否可用
     */
    public boolean isOpenNetwork(Context context) {
        // When config.ini turns the network check off, the device is treated as online.
        if(config.GetInstance().m_bCheckNetwork == false)
            return true;

        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must exist and be both available and connected.
        if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected())
            return true;

        return false;
    }

    public void settingNetwork(Context context,final int p_nType) {
        android.app.AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        alertDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Build.VERSION.SDK is the API level as a string; above 10 the
                    // wireless-settings action is used, otherwise the settings component is named
                    // directly. Either way the screen is started for a result with p_nType as the
                    // request code, so returning reaches onActivityResult.
                    Intent intent=null;
                    if(Integer.valueOf(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    }
                    else {
                        intent= new Intent();
                        ComponentName comp = new ComponentName("com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }

                    ((Activity)context).startActivityForResult(intent, p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the host activity, so the game never starts without a network.
                dialog.cancel();
                ((Activity)context).finish();
            }
        });

        AlertDialog ad = alertDialog.create();
        ad.setCanceledOnTouchOutside(false);
        ad.show();
    }

    /**
     * With no self-managed update, callback receives AR_CHECK_UPDATE; otherwise AutoUpdateAPK
     * decides and its value is passed through. When offline it shows the settings dialog instead,
     * and callback is not called here.
     */
    public void checkApkUpdate(final Context context,final ValueCallback<Integer> callback)
    {
        if(isOpenNetwork(context))
        {
            // IsHandleUpdateAPK defaults to "0", so a config.ini without the key skips
            // AutoUpdateAPK and goes straight to the engine.
            if("0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK","0")) == false)
            {
                Log.e("0","==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(context,new ValueCallback<Integer>() {
                    public void onReceiveValue(Integer handler) {
                        Log.e("",">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(handler);
                    }
                });
            }
            else
            {
                Log.e("0","==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(AR_CHECK_UPDATE);
            }
        }
        else
        {
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }
    public void checkApkUpdate(final Context context)
    {
        // config.ini must be loaded before the overload below reads m_bCheckNetwork and
        // IsHandleUpdateAPK.
        InputStream inputAsRAWStream=getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(inputAsRAWStream);
        checkApkUpdate(context, new ValueCallback<Integer>() {
            public void onReceiveValue(Integer handler) {
                // The Integer is unboxed for the comparison; any value other than 1 closes the
                // activity.
                if(handler==AR_CHECK_UPDATE) {
                    initEngine();
                }
                else
                    finish();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from the settings screen retries the full check, which reloads
        // config.ini and tests the network again.
        if (requestCode == AR_CHECK_UPDATE) {
            checkApkUpdate(this);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // mPlugin is null until initEngine sets isLoad, so a pause before the engine exists is not
        // forwarded.
        if(isLoad) {
        mPlugin.game_plugin_onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isLoad) {
        mPlugin.game_plugin_onResume();
        }
        // The navigation bar is hidden on every resume, the first one included, using the window
        // of JSBridge.mMainActivity.
        hideBottomUIMenu(JSBridge.mMainActivity.getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isLoad) {
        mPlugin.game_plugin_onDestory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // No key is handled here; back and the other keys keep the default Activity behaviour.
        return super.onKeyDown(keyCode, event);


    }
}
