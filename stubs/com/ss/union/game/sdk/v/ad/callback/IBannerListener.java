// Stand-in for the ad and anti-addiction SDK: the answers to a banner ad.
package com.ss.union.game.sdk.v.ad.callback;

import com.ss.union.game.sdk.v.ad.bean.BannerAdResult;

public interface IBannerListener {
    void onAdClosed();

    void onAdClicked();

    void onAdShow(BannerAdResult result);

    void onAdShowFail(int code, String message);
}
