/*
 * Preloads and plays interstitial ads through the VGameAd service, using a shared instance behind
 * static entry points. Each show preloads first, and a successful play preloads the next ad.
 */
package demo.Ad;

import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;

import demo.view.DemoTips;

public class InsertAd {


    static InsertAd instance = new InsertAd();

    static public void showInsertAd() {
        instance.showAd();
    }
    static public void loadInsertAd() {
        instance.loadAd();
    }

    // 4: 插屏广告类型
    void loadAd() {
        VGameAd.getAdService().preLoadAd(4);
    }

    void showAd() {
        loadAd();
        // The fourth argument, 4, matches the type preloaded in loadAd, and onSuccess reports it
        // back as the passed-in ad type.
        VGameAd.getAdService().showAd(2, "奖励名称", 1, 4, "", new IAdListener() {
            @Override
            public void onError(int i, String s) {
                DemoTips.getInstance().show("播放插屏广告失败，" + "code = " + i + " msg = " + s);

            }

            @Override
            public void onSuccess(int i, String s, int i1, int i2, String s1) {
                DemoTips.getInstance().show("播放插屏广告成功，发放奖励。" + "类型 = " + i + " 奖励名称 = " + s + " 奖励数量 = " + i1 + " 传入广告类型 = " + i2 + " 提示信息 = " + s1);
                loadAd();
            }
        });

    }
}
