// Stand-in for the ad and anti-addiction SDK's ad entry: it hands out the ad service.
package com.ss.union.game.sdk.v.ad;

public class VGameAd {
    private static final AdService adService = new AdService();

    public static AdService getAdService() {
        return adService;
    }
}
