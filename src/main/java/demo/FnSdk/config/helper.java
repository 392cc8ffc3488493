/*
 * Sends debug messages to the Android log under the FnSdk tag.
 */
package demo.FnSdk.config;

import android.util.Log;

public class helper {
    public static void printMessage(String message) {
        Log.d("FnSdk", message);
    }
}
