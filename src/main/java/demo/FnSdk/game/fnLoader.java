/*
 * Eagerly built singleton whose load passes the activity to RealNameMoudle.init, which has to
 * happen before that module shows anything.
 */
package demo.FnSdk.game;

import android.app.Activity;

public class fnLoader {
    private static final fnLoader instance = new fnLoader();

    public static fnLoader instance() {
        return instance;
    }

    /**
     * 把Activity交给FnSdk的模块
     */
    public void load(Activity activity) {
        RealNameMoudle.getInstance().init(activity);
    }
}
