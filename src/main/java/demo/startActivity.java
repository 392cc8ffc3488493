/*
 * Launch activity that shows the splash layout, initialises the real-name module and other
 * modules, then asks the user to accept the privacy agreement before running real-name
 * verification with anti-addiction limits. Declining the agreement or failing verification
 * finishes the activity. The static mActivity field holds the latest created instance, and
 * separate helpers request phone-state and storage permissions and hide the system bars.
 */
package demo;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.game5a.thss.mz.R;

import demo.FnSdk.config.helper;
import demo.FnSdk.game.RealNameMoudle;
import demo.FnSdk.game.fnLoader;
import demo.FnSdk.privacy.fnConfirmListener;

public class startActivity extends Activity{


    public  static  startActivity mActivity = null;
    /**
     * Returns the activity recorded by onCreate; only when none exists yet does it construct one
     * directly with new.
     */
    static public  startActivity instance() {
        if (mActivity == null) {
            mActivity = new startActivity();
        }
        return mActivity;
    }

    static public startActivity startActivity_2 = null;
    boolean isLoad = false;
    boolean isExit = false;
    private String isCheckPrivacy;
    public  static  RealNameMoudle realNameMoudle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded first so instance() returns this activity from here on.
        mActivity = this;
        setContentView(R.layout.vigame_activity_splash);

        // 调用实名时，需要在启动位调用一下
        RealNameMoudle.getInstance().init(this);

        // 加载其他模块
        fnLoader.instance().load(this);
        // 设置启动背景图
        getWindow().getDecorView().setBackgroundResource(R.drawable.ad_close);

        // 先展示协议，同意后再进行实名认证
        RealNameMoudle.getInstance().setAgreement("https://hall.example/static/privacy/gamehall/privacyPolicy.html", "https://hall.example/static/privacy/gamehall/userServiceAgreement.html", new fnConfirmListener() {
            @Override
            public void confirm() {
                helper.printMessage("同意协议111");
                // Stored in the static field so other code can reach the module once the agreement
                // is accepted.
                realNameMoudle = RealNameMoudle.getInstance();

                // 开启防沉迷
                realNameMoudle.setIndulge(true);
                // 防沉迷时长
                realNameMoudle.setIndulgeTime(1);
                // The start and end values 20 and 21 and the duration of 1 are all set before
                // showRealNameCode, so verification runs with these limits in place.
                realNameMoudle.setIndulgeStartTime(20);//开始时间
                realNameMoudle.setIndulgeEndTime(21);//结束时间
                realNameMoudle.showRealNameCode(new fnConfirmListener() {
                    @Override
                    public void confirm() {
                        helper.printMessage("实名成功111");
                    }

                    @Override
                    public void cancel() {
                        // 实名失败时关闭页面
                        helper.printMessage("实名失败111");
                        // Closes this outer activity, because the anonymous listener calls its
                        // enclosing instance's finish().
                        finish();
                    }
                });
            }

            @Override
            public void cancel() {
                helper.printMessage("取消111");
                // Declining the agreement finishes the activity without reaching real-name
                // verification.
                finish();
            }
        });


    }

    /**
     * Requests permissions, then asks for a window with no title bar, sets the full-screen flag
     * and hides the navigation bar.
     */
    private void go() {
        Log.d("gamehall", "协议：" + isCheckPrivacy);
        requestPermission();
        // 强制全屏设置
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN,
                WindowManager.LayoutParams. FLAG_FULLSCREEN);
        hideBottomUIMenu(getWindow().getDecorView());
    }
    public void requestPermission() {
        Log.e("申请权限","申请权限");
        // Request code 100000 is only logged back in onRequestPermissionsResult; no grant result
        // is checked.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE","android.permission.WRITE_EXTERNAL_STORAGE"},100000);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("申请权限","onRequestPermissionsResult: " + requestCode);
    }


    public static final int AR_CHECK_UPDATE = 1;

    /**
     * Example: on API 16 the first branch hides only the navigation bar, while on API 19 and later
     * sticky immersive mode is added to it.
     */
    public static void hideBottomUIMenu(View view) {
        Log.e("gamehall", "隐藏导航");
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            // Sticky immersive mode lets a swipe show the bars for a moment and then hides them
            // again. Below API 12 nothing is changed.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            view.setSystemUiVisibility(uiOptions);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses get the default handling, so Back behaves as in a plain activity.
        return super.onKeyDown(keyCode, event);
    }

}
