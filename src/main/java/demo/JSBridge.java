/*
 * Static hooks: isVerify reports review mode when the remote config's Version equals the local
 * version. showADVideo posts the rewarded ad onto the main thread through a main-looper handler.
 */
package demo;

import android.os.Handler;
import android.os.Looper;

import demo.Ad.Constants;
import demo.Ad.RewardAd;

public class JSBridge {
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static MainActivity mMainActivity = null;

    /**
     * 审核模式：远程配置的Version与本地版本号相同
     */
    public static boolean isVerify() {
        return MainActivity.configJson_online.optString("Version").equals(Constants.version_local);
    }

    public static void showADVideo() {
        m_Handler.post(new Runnable() {
            public void run() {
                RewardAd.showRewardAd();
            }
        });
    }
}
