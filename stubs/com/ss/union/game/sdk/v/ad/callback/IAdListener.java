// Stand-in for the ad and anti-addiction SDK: the answer to a rewarded or interstitial ad.
package com.ss.union.game.sdk.v.ad.callback;

public interface IAdListener {
    void onError(int code, String message);

    void onSuccess(int type, String rewardName, int rewardAmount, int adType, String message);
}
