/*
 * Drives RealNameMoudle on a plain activity, recording each listener answer as "confirm " or
 * "cancel " so the order of answers can be asserted. The module is a singleton that keeps its
 * settings, so setUp re-inits it and restores the defaults. The clock is fixed to noon on 1 June
 * 2030.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;

import demo.FnSdk.game.RealNameMoudle;
import demo.FnSdk.privacy.fnConfirmListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameMoudleTest {
    private final StringBuilder answers = new StringBuilder();
    private final fnConfirmListener listener = new fnConfirmListener() {
        public void confirm() {
            answers.append("confirm ");
        }

        public void cancel() {
            answers.append("cancel ");
        }
    };
    private Activity activity;
    private RealNameMoudle moudle;

    @Before
    public void setUp() {
        Dialogs.setHour(12, 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        moudle = RealNameMoudle.getInstance();
        moudle.init(activity);
        moudle.setIndulge(true);
        moudle.setIndulgeTime(60);
        moudle.setIndulgeStartTime(20);
        moudle.setIndulgeEndTime(21);
    }

    /**
     * The minor test turns the check off; this restores it for the next test.
     */
    @After
    public void tearDown() {
        moudle.setIndulge(true);
    }

    @Test
    public void refusesEmptyAndMalformedInputAndRemembersValidIdentity() {
        moudle.showRealNameCode(listener);
        List<EditText> fields = Dialogs.submit("", Dialogs.ADULT);
        assertNotNull(fields.get(0).getError());
        fields = Dialogs.submit("张三", "");
        assertNotNull(fields.get(1).getError());
        // Tries a wrong check character, 30 February, and an ID of only 17 characters. Each leaves
        // the dialog open with an error and no answer.
        for (String wrong : new String[] {"110105199003071238", "110105199002301231", "11010519900307123"}) {
            fields = Dialogs.submit("张三", wrong);
            assertNotNull(wrong, fields.get(1).getError());
        }
        assertEquals("", answers.toString());
        assertNotNull(Dialogs.showing("实名认证"));

        Dialogs.submit("张三", Dialogs.ADULT);
        assertNull(Dialogs.showing("实名认证"));
        assertEquals("confirm ", answers.toString());

        // A fresh init re-reads the stored birth date, so no form appears and the listener is
        // confirmed again.
        RealNameMoudle.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        moudle.showRealNameCode(listener);
        assertNull(Dialogs.showing("实名认证"));
        assertEquals("confirm confirm ", answers.toString());
    }

    @Test
    public void minorPlaysOnlyInsideAllowedHoursForAllowedMinutes() {
        // One minute before the window opens, the minor is refused with the notice, but the birth
        // date is already stored.
        Dialogs.setHour(19, 59);
        moudle.showRealNameCode(listener);
        Dialogs.submit("李四", Dialogs.MINOR);
        assertEquals("cancel ", answers.toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("20时至21时"));

        // Inside the window, the stored date skips the form; the activity survives 59 minutes and
        // finishes at 60.
        Dialogs.setHour(20, 30);
        moudle.showRealNameCode(listener);
        assertEquals("cancel confirm ", answers.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(activity.isFinishing());

        // The end hour itself is refused, and with the check off the same hour is allowed.
        Dialogs.setHour(21, 0);
        moudle.showRealNameCode(listener);
        assertEquals("cancel confirm cancel ", answers.toString());
        moudle.setIndulge(false);
        moudle.showRealNameCode(listener);
        assertEquals("cancel confirm cancel confirm ", answers.toString());
    }
}
