// Stand-in for the ad and anti-addiction SDK's core: it hands out the real-name manager.
package com.ss.union.game.sdk.v.core;

public class VGameCore {
    private static final RealNameManager realNameManager = new RealNameManager();

    public static RealNameManager getRealNameManager() {
        return realNameManager;
    }
}
