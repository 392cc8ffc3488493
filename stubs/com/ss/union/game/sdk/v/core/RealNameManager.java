// Stand-in for the ad and anti-addiction SDK's real-name manager: it keeps the anti-addiction
// callback, which the SDK fires when a minor's time is up (here a test fires it).
package com.ss.union.game.sdk.v.core;

import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;

public class RealNameManager {
    public LGAntiAddictionGlobalCallback antiAddictionGlobalCallback;

    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        antiAddictionGlobalCallback = callback;
    }
}
