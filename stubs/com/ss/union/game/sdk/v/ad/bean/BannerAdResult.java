// Stand-in for the ad and anti-addiction SDK: a banner on screen; close() takes it down.
package com.ss.union.game.sdk.v.ad.bean;

import com.ss.union.game.sdk.v.ad.callback.IBannerListener;

public class BannerAdResult {
    private final IBannerListener listener;

    public BannerAdResult(IBannerListener listener) {
        this.listener = listener;
    }

    public void close() {
        listener.onAdClosed();
    }
}
