// Stand-in for the ad and anti-addiction SDK: the answers to a splash ad.
package com.ss.union.game.sdk.v.ad.callback;

public interface ISplashListener {
    void onAdShow();

    void onAdClicked();

    void onAdSkip();

    void onAdClosed();

    void onAdShowFail(int code, String message);

    void onJumpGamePage();
}
