// Stand-in for the ad and anti-addiction SDK's ad service. There is no ad network, so an ad is
// complete at once; a test's own call to setFailing(true) makes every ad answer with an error.
package com.ss.union.game.sdk.v.ad;

import android.util.Log;

import com.ss.union.game.sdk.v.ad.bean.BannerAdResult;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.ss.union.game.sdk.v.ad.callback.IBannerListener;
import com.ss.union.game.sdk.v.ad.callback.ISplashListener;

public class AdService {
    private static final int ERROR_CODE = -1;
    private static final String ERROR_MESSAGE = "no ad";
    private boolean failing = false;

    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public void preLoadAd(int adType) {
        Log.d("AdService", "preLoadAd " + adType);
    }

    public void showAd(int type, String rewardName, int rewardAmount, int adType, String extra, IAdListener listener) {
        if (failing) {
            listener.onError(ERROR_CODE, ERROR_MESSAGE);
        } else {
            listener.onSuccess(type, rewardName, rewardAmount, adType, extra);
        }
    }

    public void showBanner(int position, IBannerListener listener) {
        if (failing) {
            listener.onAdShowFail(ERROR_CODE, ERROR_MESSAGE);
        } else {
            listener.onAdShow(new BannerAdResult(listener));
        }
    }

    public void showSplashAd(ISplashListener listener) {
        if (failing) {
            listener.onAdShowFail(ERROR_CODE, ERROR_MESSAGE);
            return;
        }
        listener.onAdShow();
        listener.onAdClosed();
        listener.onJumpGamePage();
    }
}
