/*
 * Launches MainActivity and then startActivity, with logs streamed to standard output. For each it
 * prints the first content view, the latest alert dialog's title and message if that dialog is
 * showing, and the latest toast. Nothing is asserted; the output is meant to be read.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: launches both launcher activities and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        show(Robolectric.buildActivity(MainActivity.class).setup().get());
        show(Robolectric.buildActivity(startActivity.class).setup().get());
    }

    private static void show(Activity activity) {
        // Runs posted main-thread work so the launch's dialogs and toasts exist before printing.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("== " + activity.getClass().getName());
        System.out.println("content: " + (content.getChildCount() > 0 ? content.getChildAt(0) : "(none)"));
        // The latest dialog and toast are global, so the second activity's output can show what
        // the first one left.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog shadow = shadowOf(dialog);
            System.out.println("dialog: " + shadow.getTitle() + " / " + shadow.getMessage());
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
