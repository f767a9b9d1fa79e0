/*
 * Exercises ParentalLockDialog through its views. It reads the addition question, taps the right
 * or a wrong option, and checks the callbacks, the toast and the stored lock state. calls records
 * every DialogCallback event in order. idle advances the main looper one second so click
 * animations and delayed work finish. The tests cover activating, the wrong-answer panel, the
 * close button, the googlePlayGate mode that leaves the lock alone, and a config default that only
 * switches the lock on while it is off.
 */
package com.dorlebex.sdk.api.parentallock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.sdk.api.SdkTestSupport;
import com.dorlebex.sdk.api.general.assets.StyleParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParentalLockDialogTest {
    private Activity activity;
    /**
     * Shared by every dialog that a test shows, so entries accumulate in the order the callbacks
     * fire.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.server();
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ParentalLockDialog show(boolean googlePlayGate) {
        ParentalLockDialog dialog = ParentalLockDialog.show2(activity, googlePlayGate, 0.5f, 0.5f,
                new ParentalLockDialog.DialogCallback() {
                    public void onResult(boolean result) { calls.add("result " + result); }
                    public void onDismissed() { calls.add("dismissed"); }
                });
        idle();
        return dialog;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(ParentalLockDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps the option that holds the sum (right) or another one, and lets the animation end. */
    private static void pick(ParentalLockDialog dialog, boolean right) {
        // The question reads like "3 + 4 = ?", so tokens 0 and 2 are the addends; here the sum is
        // "7" and the option showing 7 is the right one.
        String[] question = text(dialog, ParentalLockLayout.topValueId).split(" ");
        String sum = String.valueOf(Integer.parseInt(question[0]) + Integer.parseInt(question[2]));
        for (int id : new int[]{ParentalLockLayout.optionOneId, ParentalLockLayout.optionTwoId,
                ParentalLockLayout.optionThreeId, ParentalLockLayout.optionFourId}) {
            // Taps the first option whose match with the sum equals right; with right false, that
            // is the first option not showing the sum.
            if (text(dialog, id).equals(sum) == right) {
                dialog.findViewById(id).performClick();
                idle();
                return;
            }
        }
    }

    @Test
    public void rightAnswerActivatesTheLock() {
        ParentalLockDialog dialog = show(false);
        assertTrue(dialog.isShowing());
        assertEquals("Activate\nParental Lock?", text(dialog, ParentalLockLayout.titleId));
        assertEquals("To block external links solve the equation", text(dialog, ParentalLockLayout.messageId));
        // Single-digit addends, one space apart, keep the split in pick valid.
        assertTrue(text(dialog, ParentalLockLayout.topValueId).matches("\\d \\+ \\d = \\?"));
        assertFalse(text(dialog, ParentalLockLayout.optionFourId).isEmpty());

        pick(dialog, true);
        assertTrue(ParentalLockDialog.isParentalLockActive(activity));
        assertEquals("LOCK ACTIVATED", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // the closing reports false, the right answer true, once
        assertEquals("[result false, result true, dismissed]", calls.toString());
    }

    @Test
    public void wrongAnswerShowsThePanelAndATapAsksAgain() {
        ParentalLockDialog dialog = show(false);
        pick(dialog, false);
        View panel = dialog.findViewById(ParentalLockLayout.bottomBarId);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A wrong pick hides the option pager and shows the bottom panel with its message.
        assertEquals("Wrong selection...", text(dialog, ParentalLockLayout.leftLabelId));
        assertEquals(View.INVISIBLE, dialog.findViewById(ParentalLockLayout.pagerId).getVisibility());

        // Tapping the panel brings the options back with the dialog still open and the lock
        // unchanged.
        panel.performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(ParentalLockLayout.pagerId).getVisibility());
        assertTrue(dialog.isShowing());
        assertFalse(ParentalLockDialog.isParentalLockActive(activity));
    }

    @Test
    public void closeButtonAndGooglePlayGateLeaveTheLock() {
        ParentalLockDialog dialog = show(false);
        // The close button reports false, then dismissed, and never a true result.
        dialog.findViewById(ParentalLockLayout.closeButtonId).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("[result false, dismissed]", calls.toString());

        dialog = show(true);
        // In googlePlayGate mode the title drops the activate wording, and a right answer closes
        // the dialog without switching the lock on.
        assertEquals("Parental Lock", text(dialog, ParentalLockLayout.titleId));
        pick(dialog, true);
        assertFalse(dialog.isShowing());
        assertFalse(ParentalLockDialog.isParentalLockActive(activity));
    }

    @Test
    public void configDefaultAppliesOnlyWhileTheLockIsOff() throws Exception {
        Context context = activity;
        // 1 switches the lock on because it is off; the later 0 leaves it on, since the default is
        // applied only while the lock is off.
        StyleParser.parseGlobalStyle(context, new JSONObject().put("enableParentalLockByDefault", 1));
        assertTrue(ParentalLockDialog.isParentalLockActive(context));
        StyleParser.parseGlobalStyle(context, new JSONObject().put("enableParentalLockByDefault", 0));
        assertTrue(ParentalLockDialog.isParentalLockActive(context));

        // with the lock on, the dialog offers to deactivate it
        ParentalLockDialog dialog = show(false);
        // With the lock on, the same dialog offers deactivation, and a right answer turns the lock
        // off with its own toast.
        assertEquals("Deactivate\nParental Lock?", text(dialog, ParentalLockLayout.titleId));
        pick(dialog, true);
        assertFalse(ParentalLockDialog.isParentalLockActive(context));
        assertEquals("LOCK DEACTIVATED", ShadowToast.getTextOfLatestToast());
    }
}
