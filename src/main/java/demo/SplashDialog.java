/*
 * Non-cancelable dialog whose only content is an indeterminate spinner; showSplash just shows it,
 * so closing it is left to the caller.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SplashDialog extends Dialog {
    public SplashDialog(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }
}
