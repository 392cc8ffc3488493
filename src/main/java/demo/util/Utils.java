/*
 * Returns the app's version name from its package info, or an empty string after printing the
 * stack trace if the package isn't found.
 */
package demo.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
    /**
     * 获取清单中的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
