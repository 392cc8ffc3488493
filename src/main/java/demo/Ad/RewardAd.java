/*
 * Plays rewarded video ads through VGameAd and reports the outcome to the script layer by calling
 * the showADVideo callback on JSBridge with a JSON string. A failure sends code -1 and a success
 * sends code 0, each with a message, so the script side decides whether to grant the reward.
 * Loading and showing go through one shared instance.
 */
package demo.Ad;

import android.util.Log;

import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;

import demo.JSBridge;
import demo.view.DemoTips;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardAd {

    private static final String TAG = "RewardAd";


    static RewardAd instance = new RewardAd();
    static public void showRewardAd() {
        instance.showAd();
    }
    static public void loadRewardAd() {
        instance.loadAd();
    }

    // 0: 激励视频广告类型
    void loadAd() {
        VGameAd.getAdService().preLoadAd(0);
    }

    void showAd() {
        // Preloads type 0 before showing; unlike InsertAd, onSuccess does not preload again.
        loadAd();
        VGameAd.getAdService().showAd(2, "奖励名称", 1, 0, "", new IAdListener() {
            @Override
            public void onError(int i, String s) {
                DemoTips.getInstance().show("播放广告失败，" + "code = " + i + " msg = " + s);

                JSONObject jsonObject = new JSONObject();
                try {
                    // The payload shape is fixed, e.g. {"code":-1,"message":"加载失败"} on any error,
                    // whatever the SDK's own code i was.
                    jsonObject.put("code", -1);
                    jsonObject.put("message", "加载失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "showADVideo", jsonObject.toString());


            }

            @Override
            public void onSuccess(int i, String s, int i1, int i2, String s1) {
                DemoTips.getInstance().show("播放激励视频广告成功，发放奖励。" + "类型 = " + i + " 奖励名称 = " + s + " 奖励数量 = " + i1 + " 传入广告类型 = " + i2 + " 提示信息 = " + s1);
                Log.e(TAG, "onReward:\n");


                JSONObject jsonObject = new JSONObject();
                try {
                    // Code 0 marks success for the script side; the SDK's reward name s and amount
                    // i1 appear only in the tip and are not forwarded.
                    jsonObject.put("code", 0);
                    jsonObject.put("message", "播放成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "showADVideo", jsonObject.toString());

                try {
                    JSONObject rewardObject = new JSONObject();
                    rewardObject.put("video_Reward", "video");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
