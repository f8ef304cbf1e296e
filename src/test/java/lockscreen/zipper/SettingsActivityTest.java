/*
 * Robolectric tests that open the settings screen from the home screen and drive it with clicks
 * and synthetic touches on pattern dialogs. They check stored preferences through PrefsUtil,
 * dialog titles, toasts and started intents. Preferences seeded with MainActivityTest.store before
 * open shape what the screen shows. The open, draw and title helpers are shared by every test.
 */
package lockscreen.zipper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.andrognito.patternlockview.PatternLockView;
import com.best.pro.lockscreen.zipper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    // Opens the settings from the home screen
    static SettingsActivity open() {
        MainActivity home = MainActivityTest.start();
        home.findViewById(R.id.settings).performClick();
        return MainActivityTest.next(home, SettingsActivity.class);
    }

    // Draws a pattern through the dots given as digits with touch events on the view
    static void draw(PatternLockView view, String dots) {
        // Runs pending main-thread work first, so that a dialog just shown is finished before the
        // view's size is read for coordinates.
        shadowOf(getMainLooper()).idle();
        // The loop makes one pass more than there are digits, so the last dot gets both a MOVE and
        // an UP. For "012": DOWN at 0, MOVE at 1, MOVE at 2, UP at 2.
        for (int i = 0; i <= dots.length(); i++) {
            // The index is clamped so the final UP pass reuses the last digit. An empty string
            // still reads index -1 and throws, so dots must not be empty.
            int dot = dots.charAt(Math.min(i, dots.length() - 1)) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Column is dot % 3 and row is dot / 3, aimed at the cell centre. Dot 4 maps to (1.5 *
            // width / 3, 1.5 * height / 3), the middle of the view.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    (dot % 3 + 0.5f) * view.getWidth() / 3, (dot / 3 + 0.5f) * view.getHeight() / 3, 0));
        }
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void switchesShowAndStoreTheirSettings() {
        // Seeds vibration on, so only index 2 starts checked. Each click flips a switch and stores
        // the opposite value: "1" for the others, "0" for vibration.
        MainActivityTest.store("vibration", "1");
        SettingsActivity settings = open();
        int[] ids = {R.id.showDate, R.id.transparentBg, R.id.vibration, R.id.scrollToCenter};
        String[] keys = {"showDate", "transparentBg", "vibration", "scrollToCenter"};
        for (int k = 0; k < 4; k++) {
            Switch s = settings.findViewById(ids[k]);
            assertEquals(k == 2, s.isChecked());
            s.performClick();
            assertEquals(k == 2 ? "0" : "1", PrefsUtil.getString(keys[k], app));
        }
    }

    @Test
    public void patternSwitchSetsAPatternDrawnTwiceFirst() {
        SettingsActivity settings = open();
        Switch patternSwitch = settings.findViewById(R.id.patternPasswordEnable);
        // Without a stored pattern, a click opens the pattern dialog instead of checking the
        // switch.
        patternSwitch.performClick();
        assertFalse(patternSwitch.isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        PatternLockView pattern = dialog.findViewById(R.id.pattern_lock_view);
        draw(pattern, "012");
        // A three-dot pattern is refused with a toast, while four dots move on to confirmation.
        assertEquals("Password lenght must be 4 or greater", ShadowToast.getTextOfLatestToast());
        draw(pattern, "0124");
        assertEquals("Confirm Password", title(dialog));
        // Cancelling and clicking again starts a fresh dialog from its first step.
        dialog.findViewById(R.id.cancel).performClick();
        patternSwitch.performClick();
        dialog = ShadowDialog.getLatestDialog();
        pattern = dialog.findViewById(R.id.pattern_lock_view);
        draw(pattern, "0125");
        assertEquals("Confirm Password", title(dialog));
        // This confirmation does not match "0125", so the dialog returns to its first step.
        draw(pattern, "0124");
        assertEquals("Enter New Password", title(dialog));
        // Drawing the same pattern twice stores it, enables it, checks the switch and closes the
        // dialog.
        draw(pattern, "0124");
        draw(pattern, "0124");
        assertEquals("0124", PrefsUtil.getString("password", app));
        assertEquals("1", PrefsUtil.getString("passwordEnabled", app));
        assertTrue(patternSwitch.isChecked());
        assertFalse(dialog.isShowing());

        // Once a pattern exists, the switch only toggles passwordEnabled and opens no dialog.
        patternSwitch.performClick();
        assertEquals("0", PrefsUtil.getString("passwordEnabled", app));
        patternSwitch.performClick();
        assertEquals("1", PrefsUtil.getString("passwordEnabled", app));
    }

    @Test
    public void changingThePatternAsksForTheOldOneFirst() {
        // Seeding a password makes the dialog ask for the old pattern before a new one.
        MainActivityTest.store("password", "0124");
        open().findViewById(R.id.setPassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PatternLockView pattern = dialog.findViewById(R.id.pattern_lock_view);
        assertEquals("Enter Old Password", title(dialog));
        draw(pattern, "8765");
        assertEquals("Wrong password, try again", ShadowToast.getTextOfLatestToast());
        draw(pattern, "0124");
        assertEquals("Enter New Password", title(dialog));
        draw(pattern, "3678");
        draw(pattern, "3678");
        assertEquals("3678", PrefsUtil.getString("password", app));
    }

    @Test
    public void timeFormatStoresTwelveOrTwentyFourHours() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.timeFormat).performClick();
        // Picking an option stores "1" for 24-hour time or "0" for 12-hour time and closes the
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.hour24).performClick();
        assertEquals("1", PrefsUtil.getString("timeFormat", app));
        settings.findViewById(R.id.timeFormat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hour12).performClick();
        assertEquals("0", PrefsUtil.getString("timeFormat", app));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buttonsOpenTheirScreensAndBackCloses() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.setWallpaper).performClick();
        // Both wallpaper buttons start WallpaperActivity, and the pref extra names the preference
        // to set.
        assertEquals("wallpaper", MainActivityTest.next(settings, WallpaperActivity.class).getIntent().getStringExtra("pref"));
        settings.findViewById(R.id.setZipperWallpaper).performClick();
        assertEquals("zipperWallpaper", MainActivityTest.next(settings, WallpaperActivity.class).getIntent().getStringExtra("pref"));

        settings.findViewById(R.id.share).performClick();
        // Share starts a chooser that wraps the real intent in EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.best.pro.lockscreen.zipper", share.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.rateUs).performClick();
        // Rate us starts two activities in order, the tutorial and then the market link.
        // getNextStartedActivity returns them in that same order.
        assertEquals(ReviewTutorialActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("market://details?id=com.best.pro.lockscreen.zipper", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.privacy).performClick();
        assertEquals(settings.getString(R.string.privacyUrl), shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }
}
