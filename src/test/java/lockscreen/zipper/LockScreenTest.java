/*
 * Robolectric tests of LiveService and LockScreenService with native graphics. preview presses
 * MainActivity's preview button and replays the started intent into a built service, so show runs
 * and adds the window. Settings are stored with MainActivityTest.store before preview, since show
 * reads them each time. drag feeds a down, move and up gesture to the zipper at a share of the
 * screen height, and color reads an image view's top-left pixel.
 */
package lockscreen.zipper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.view.*;
import android.widget.*;

import com.andrognito.patternlockview.PatternLockView;
import com.best.pro.lockscreen.zipper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import utils.PrefsUtil;
import utils.ScreenUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    // Presses preview on the home screen and runs the service that it starts
    static LockScreenService preview() {
        MainActivity home = MainActivityTest.start();
        home.findViewById(R.id.preview).performClick();
        Intent intent = shadowOf(home).getNextStartedService();
        // Robolectric does not run a started service by itself, so the intent is handed to
        // buildService, and startCommand is what calls show.
        return Robolectric.buildService(LockScreenService.class, intent).create().startCommand(0, 1).get();
    }

    // Drags the zipper down to a share of the screen height and lets go
    static void drag(LockScreenService service, double share) {
        View zipper = service.lockView.findViewById(R.id.zipper);
        // The touch listener reads getRawY, which for these unshifted obtained events equals the y
        // passed here.
        float y = (float) (share * ScreenUtil.screenHeight);
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /**
     * setImageBitmap leaves a BitmapDrawable, so the cast holds only for views that setImage
     * filled.
     */
    static int color(View lockView, int id) {
        return ((BitmapDrawable) ((ImageView) lockView.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void screenOffWhileLiveServiceRunsShowsTheLockScreen() {
        ServiceController<LiveService> live = Robolectric.buildService(LiveService.class).create();
        // create has registered the screen-off receiver, but the broadcast is delivered only when
        // the main looper idles.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        live.destroy();
        // destroy unregisters the receiver and clears the static instance.
        assertNull(LiveService.instance);
    }

    @Test
    public void previewShowsTheStoredChoicesOnce() {
        // Each index selects a file in its sorted assets folder, and the expected colors are those
        // files' top-left pixels.
        MainActivityTest.store("wallpaper", "1", "zipperWallpaper", "2", "zipper", "1", "row", "1", "timeFormat", "1", "showDate", "1");
        LockScreenService service = preview();
        View lock = service.lockView;
        assertTrue(lock.isAttachedToWindow());
        assertEquals(Color.rgb(40, 160, 70), color(lock, R.id.bg));
        assertEquals(Color.rgb(120, 50, 160), color(lock, R.id.cloth));
        assertEquals(Color.rgb(190, 190, 200), color(lock, R.id.zipper));
        assertEquals(Color.rgb(110, 70, 30), color(lock, R.id.row));
        // show sets the same format for the 12- and 24-hour modes, so reading the 24-hour one
        // checks both.
        assertEquals("HH:mm", ((TextClock) lock.findViewById(R.id.clock)).getFormat24Hour());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.date).getVisibility());
        // A second start while the window is up must keep the same view rather than add another.
        service.onStartCommand(null, 0, 2);
        assertSame(lock, service.lockView);

        MainActivityTest.store("transparentBg", "1", "timeFormat", "0", "showDate", "0");
        lock = preview().lockView;
        // With transparentBg set to 1, setImage is never called for bg, so it holds no drawable.
        assertNull(((ImageView) lock.findViewById(R.id.bg)).getDrawable());
        assertEquals("h:mm a", ((TextClock) lock.findViewById(R.id.clock)).getFormat24Hour());
        // show changes the date's visibility only when showDate is 1, so GONE is the layout's own
        // state.
        assertEquals(View.GONE, lock.findViewById(R.id.date).getVisibility());
    }

    @Test
    public void dragPastTheLineUnzipsAndShortOfItGoesBack() {
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        LockScreenService service = preview();
        // With scrollToCenter unset, the line is 0.8 of the height. Letting go at 0.7 falls short,
        // and open(0) puts the zipper back at the top; 0.85 passes and unzips.
        drag(service, 0.7);
        assertEquals(0f, service.lockView.findViewById(R.id.zipper).getTranslationY(), 0);
        View lock = service.lockView;
        drag(service, 0.85);
        assertNull(service.lockView);
        // Idling lets pending window work run before the attach state is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(lock.isAttachedToWindow());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // vibration is unset, so unzip skips the vibrator.
        assertFalse(shadowOf(vibrator).isVibrating());

        // scrollToCenter set to 1 moves the line to half the height: 0.4 stays locked and 0.6
        // unlocks with a 200 ms vibration.
        MainActivityTest.store("scrollToCenter", "1", "vibration", "1");
        service = preview();
        drag(service, 0.4);
        assertNotNull(service.lockView);
        drag(service, 0.6);
        assertNull(service.lockView);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void patternLockTakesOnlyTheStoredPattern() {
        MainActivityTest.store("passwordEnabled", "1", "password", "0124");
        LockScreenService service = preview();
        // 0.9 passes the 0.8 line. With passwordEnabled, unzip keeps the window and shows the
        // pattern view instead of unlocking.
        drag(service, 0.9);
        PatternLockView pattern = service.lockView.findViewById(R.id.pattern);
        assertEquals(View.VISIBLE, pattern.getVisibility());
        SettingsActivityTest.draw(pattern, "0125");
        // A wrong pattern shows the toast and clears the drawn dots, and the window stays.
        assertEquals(app.getString(R.string.wrongPattern), ShadowToast.getTextOfLatestToast());
        assertNotNull(service.lockView);
        SettingsActivityTest.draw(pattern, "0124");
        // The matching pattern calls unlock, which removes the window and clears lockView.
        assertNull(service.lockView);
    }
}
