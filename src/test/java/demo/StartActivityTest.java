/*
 * Robolectric tests of startActivity's launch flow. Each test sets the hour through
 * Dialogs.setHour and builds a fresh activity, then uses Dialogs helper calls to find dialogs by
 * title, click their buttons and submit the real-name form. The tests check which links open, when
 * the activity finishes and what permission request it makes.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game5a.thss.mz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Dialogs.showing finds the agreement dialog by this title text.
     */
    private static final String AGREEMENT = "用户协议与隐私政策";
    private startActivity activity;

    @Before
    public void setUp() {
        // The hour is set before the activity is built. A test that needs another hour sets it
        // again before submitting the real-name form, as the 20:00 test does.
        Dialogs.setHour(12, 0);
        activity = Robolectric.buildActivity(startActivity.class).setup().get();
    }

    @Test
    public void launchShowsAgreementWithLinksThenRealName() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        // Checks that the window background was created from the ad_close drawable resource.
        assertEquals(R.drawable.ad_close, shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        List<String> opened = new ArrayList<>();
        for (TextView view : Dialogs.views(Dialogs.showing(AGREEMENT), TextView.class)) {
            // Only link texts start with 《. Each click must start an ACTION_VIEW intent, and its
            // data string is recorded in click order.
            if (view.getText().toString().startsWith("《")) {
                view.performClick();
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                opened.add(intent.getDataString());
            }
        }
        // The privacy policy link comes before the service agreement because the views are visited
        // in dialog order.
        assertEquals(List.of("https://hall.example/static/privacy/gamehall/privacyPolicy.html",
                "https://hall.example/static/privacy/gamehall/userServiceAgreement.html"), opened);
        Dialogs.click(Dialogs.showing(AGREEMENT), AlertDialog.BUTTON_POSITIVE);
        Dialogs.submit("张三", Dialogs.ADULT);
        // A null result means the real-name dialog closed after an adult submission, and the
        // activity keeps running.
        assertNull(Dialogs.showing("实名认证"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreedMinorGetsOneMinuteBetweenTwentyAndTwentyOne() {
        // 20:00 falls in the twenty-to-twenty-one window named by the test, so a minor submitted
        // now is on a one-minute limit.
        Dialogs.setHour(20, 0);
        Dialogs.click(Dialogs.showing(AGREEMENT), AlertDialog.BUTTON_POSITIVE);
        Dialogs.submit("李四", Dialogs.MINOR);
        assertFalse(activity.isFinishing());
        // The main looper is advanced one minute, which runs the delayed task that finishes the
        // activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningAgreementOrRealNameClosesActivity() {
        Dialogs.click(Dialogs.showing(AGREEMENT), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // A second activity is built because the first is already finishing after the decline.
        activity = Robolectric.buildActivity(startActivity.class).setup().get();
        Dialogs.click(Dialogs.showing(AGREEMENT), AlertDialog.BUTTON_POSITIVE);
        Dialogs.click(Dialogs.showing("实名认证"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestPermissionAsksAndLogsResult() {
        // The request is made through the static accessor rather than the activity field.
        startActivity.instance().requestPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100000, request.requestCode);
        assertArrayEquals(new String[] {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                request.requestedPermissions);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED for both permissions.
        activity.onRequestPermissionsResult(100000, request.requestedPermissions, new int[] {0, 0});
        assertTrue(ShadowLog.getLogsForTag("申请权限").stream().anyMatch(log -> log.msg.equals("onRequestPermissionsResult: 100000")));
    }
}
