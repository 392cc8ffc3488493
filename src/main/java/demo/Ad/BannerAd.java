/*
 * Shows and closes one bottom banner through the VGameAd service, with the static entry points
 * delegating to one shared instance. Two fields guard the flow: a stored BannerAdResult means a
 * banner is on screen, and the request flag means one is loading, so a repeated show call only
 * displays a tip. The listener callbacks set or clear these fields, and closing works only after
 * onAdShow has stored a result.
 */
package demo.Ad;

import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.ad.bean.BannerAdResult;
import com.ss.union.game.sdk.v.ad.callback.IBannerListener;

import demo.view.DemoTips;


public class BannerAd {

    // BottomBanner广告结果
    private BannerAdResult mBottomBannerAdResult;

    // BottomBanner广告拉取状态
    private boolean isRequestingBottomBanner = false;


    /**
     * Shared instance behind showBanner and hideBanner, so the banner state survives between the
     * static calls.
     */
    static  BannerAd  instance = new BannerAd();


    static public void showBanner() {
        instance.showBannerAd();
    }

    static public void hideBanner() {
        instance.closeBannerAd();
    }


    /**
     * 拉取BottomBanner广告
     */
    public void showBannerAd() {
        if (mBottomBannerAdResult != null) {
            DemoTips.getInstance().show("Bottom Banner广告，已展示");
            return;
        }

        if (isRequestingBottomBanner) {
            DemoTips.getInstance().show("Bottom Banner广告，正在请求加载");
            return;
        }

        // Set before the request so that a second call arriving before any callback is turned away
        // by the check above.
        isRequestingBottomBanner = true;
        VGameAd.getAdService().showBanner(0, new IBannerListener() {
            @Override
            public void onAdClosed() {
                DemoTips.getInstance().show("Bottom Banner广告，关闭");
                // Clearing both fields lets the next showBannerAd call request a new banner.
                mBottomBannerAdResult = null;
                isRequestingBottomBanner = false;
            }

            @Override
            public void onAdClicked() {
                DemoTips.getInstance().show("Bottom Banner广告，被点击");
            }

            @Override
            public void onAdShow(BannerAdResult localBannerAdResult) {
                mBottomBannerAdResult = localBannerAdResult;
                isRequestingBottomBanner = false;
                DemoTips.getInstance().show("Bottom Banner广告，展示 ");
            }

            @Override
            public void onAdShowFail(int i, String s) {
                // Only the loading flag is reset, since no result was stored, so a retry can start
                // at once.
                isRequestingBottomBanner = false;
                DemoTips.getInstance().show("Bottom Banner广告失败，" + "code = " + i + " msg = " + s);
            }
        });
    }

    /**
     * 关闭BottomBanner
     */
    public void closeBannerAd() {
        if (mBottomBannerAdResult == null) {
            DemoTips.getInstance().show("请先展示Bottom Banner广告");
            return;
        }
        // Closing goes through the stored result; the fields are reset when the SDK reports
        // onAdClosed, not here.
        mBottomBannerAdResult.close();
    }
}
