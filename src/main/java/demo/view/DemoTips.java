/*
 * Singleton that toasts a short message on the UI thread of MainActivity.mActivity. It can be
 * called from any thread once that static field holds a live activity.
 */
package demo.view;

import android.widget.Toast;

import demo.MainActivity;

public class DemoTips {
    private static final DemoTips instance = new DemoTips();

    public static DemoTips getInstance() {
        return instance;
    }

    /**
     * 在运行中的MainActivity的UI线程上提示
     */
    public void show(final String message) {
        final MainActivity activity = MainActivity.mActivity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
