package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * Finds the dialogs that are showing and fills the real-name form, as a user would.
 */
class Dialogs {
    static final String ADULT = "110105199003071239";
    static final String MINOR = "11010520150601456X";

    static AlertDialog showing(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Presses a button of the dialog and lets its handler run.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the name and ID number into the real-name form and presses its confirm button.
     */
    static List<EditText> submit(String name, String idNumber) {
        AlertDialog dialog = showing("实名认证");
        List<EditText> fields = views(dialog, EditText.class);
        fields.get(0).setText(name);
        fields.get(1).setText(idNumber);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        return fields;
    }

    static <T extends View> List<T> views(Dialog dialog, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Sets Robolectric's clock to this local time on 1 June 2030.
     */
    static void setHour(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(2030, Calendar.JUNE, 1, hour, minute, 0);
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
    }
}
