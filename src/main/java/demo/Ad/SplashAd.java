/*
 * Shows the splash ad through VGameAd and turns each listener callback into an on-screen tip via
 * DemoTips. No state is kept between calls. The tip in onJumpGamePage names it as the point where
 * the game should move on to its main screen.
 */
package demo.Ad;

import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.ad.callback.ISplashListener;

import demo.view.DemoTips;

public class SplashAd {
    public static void showSplashAd() {
        VGameAd.getAdService().showSplashAd(new ISplashListener() {
            @Override
            public void onAdShow() {
                DemoTips.getInstance().show("开屏广告，展示");
            }

            @Override
            public void onAdClicked() {
                DemoTips.getInstance().show("开屏广告，被点击");
            }

            @Override
            public void onAdSkip() {
                DemoTips.getInstance().show("开屏广告，点击跳过");
            }

            @Override
            public void onAdClosed() {
                DemoTips.getInstance().show("开屏广告，关闭");
            }

            @Override
            public void onAdShowFail(int i, String s) {
                // A failure only shows the code and message; nothing here moves on to the game, so
                // that step is left to onJumpGamePage.
                DemoTips.getInstance().show("开屏广告失败，" + "code = " + i + " msg = " + s);
            }

            @Override
            public void onJumpGamePage() {
                DemoTips.getInstance().show("开屏广告流程结束，游戏需要在此回调中跳转到游戏主界面");
            }
        });
    }
}
