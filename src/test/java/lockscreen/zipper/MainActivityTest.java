/*
 * Robolectric tests of the home screen and what it opens: the enable switch, the three choosers,
 * the blurred wallpaper, BlurTask, the store links, the rate dialog and the ads. Its helpers are
 * also used by LockScreenTest. store writes settings before a screen is created, because screens
 * read them on creation. start builds MainActivity through setup. waitFor pumps the main looper
 * until background threads have delivered, and next builds the activity a screen last started.
 */
package lockscreen.zipper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.best.pro.lockscreen.zipper.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.BlurTask;
import utils.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    // Stores settings as key, value, key, value...
    static void store(String... keysAndValues) {
        // Arguments go in pairs, so an odd count makes the last keysAndValues[i + 1] out of range.
        for (int i = 0; i < keysAndValues.length; i += 2)
            PrefsUtil.putString(keysAndValues[i], keysAndValues[i + 1], RuntimeEnvironment.getApplication());
    }

    static MainActivity start() {
        // setup runs create, start, postCreate, resume and visible, so views are attached and laid
        // out.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Runs the main looper until background work has handed on what done waits for
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a real 10 ms sleep plus 50 ms of looper time, about 5 s of wall
        // time, before the assertion fails. Real sleep is needed because work such as BlurTask
        // runs on its own thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    // Starts the activity that a screen asked for last
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes one started activity off the shadow's queue, so each call consumes one intent. It
        // fails if the component is not the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void enableSwitchStoresAndStartsOrStopsTheService() {
        // A stored "1" both checks the switch and, as asserted, starts LiveService on creation.
        store("enable", "1");
        Switch enable = start().findViewById(R.id.enable);
        assertTrue(enable.isChecked());
        assertEquals(LiveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The click turns the switch off, which must store "0" and stop LiveService.
        enable.performClick();
        assertEquals("0", PrefsUtil.getString("enable", app));
        assertEquals(LiveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void choosersStoreTheTappedIndex() {
        MainActivity a = start();
        int[] buttons = {R.id.zippers, R.id.Rows, R.id.wallpapers};
        String[] keys = {"zipper", "row", "zipperWallpaper"};
        // Expected file counts in the zippers, rows and wallpapers assets folders, in the order of
        // buttons.
        int[] counts = {2, 2, 3};
        Class<?>[] choosers = {ItemChooserActivity.class, ItemChooserActivity.class, WallpaperActivity.class};
        for (int k = 0; k < 3; k++) {
            a.findViewById(buttons[k]).performClick();
            // Built from the intent MainActivity started, so the chooser gets the pref key that
            // decides where the index is stored.
            ItemChooserActivity chooser = (ItemChooserActivity) next(a, choosers[k].asSubclass(Activity.class));
            // The grid is the only child of the content frame, because ItemChooserActivity sets it
            // as the content view.
            GridView grid = (GridView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(counts[k], grid.getCount());
            // Tapping position 1 must store "1" under that chooser's key and finish the chooser.
            grid.performItemClick(null, 1, 1);
            assertEquals("1", PrefsUtil.getString(keys[k], app));
            assertTrue(chooser.isFinishing());
        }
    }

    @Test
    public void storedWallpaperFadesInBlurredAndOnlyANewChoiceReloads() throws Exception {
        store("wallpaper", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView bg = controller.get().findViewById(R.id.bg);
        // The wallpaper view starts faded out, and alpha reaching 1 marks the end of the fade-in
        // after loading and blurring.
        waitFor(() -> bg.getAlpha() == 1f);
        Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
        // green.png, cropped to the view and scaled by 0.3
        assertEquals(Math.round(bg.getWidth() * 0.3f), shown.getWidth());
        // Blurring averages neighbouring pixels, so the interior of a one-color image keeps its
        // color.
        assertEquals(Color.rgb(40, 160, 70), shown.getPixel(10, 10));
        // Resuming with the same stored index leaves alpha at 1, showing that nothing was
        // reloaded.
        controller.pause().resume();
        assertEquals(1f, bg.getAlpha(), 0);
        store("wallpaper", "2");
        controller.pause().resume();
        // A new index resets alpha to 0 for a new fade-in.
        assertEquals(0f, bg.getAlpha(), 0);
    }

    @Test
    public void blurTaskScalesAndSoftensAnEdge() throws Exception {
        int[] pixels = new int[160];
        for (int i = 0; i < 160; i++)
            pixels[i] = i % 40 < 20 ? Color.BLACK : Color.WHITE;
        Bitmap sharp = Bitmap.createBitmap(pixels, 40, 4, Bitmap.Config.ARGB_8888);
        Bitmap[] blurred = new Bitmap[1];
        // Scale 0.5 turns the 40 by 4 image into 20 by 2, and radius 2 averages up to five pixels
        // per row. The column pass over a height of 2 averages two equal values, so it changes
        // nothing.
        new BlurTask(sharp, 0.5f, 2, o -> blurred[0] = (Bitmap) o);
        waitFor(() -> blurred[0] != null);
        assertEquals(20, blurred[0].getWidth());
        // At x=0 the window clamps to x=0..2, all black, which gives 0.
        assertEquals(0, Color.red(blurred[0].getPixel(0, 1)));
        int edge = Color.red(blurred[0].getPixel(9, 1));
        // If the scaled edge stays sharp between x=9 and x=10, x=9 averages x=7..11: three black
        // and two white, so 2*255/5 = 102.
        assertTrue(edge > 50 && edge < 200);
        // At x=19 the window clamps to x=17..19, all white, which gives 255.
        assertEquals(255, Color.red(blurred[0].getPixel(19, 1)));
    }

    @Test
    public void moreThemesOpensTheStoreOrElseTheWebPage() {
        MainActivity a = start();
        a.findViewById(R.id.moreThemes).performClick();
        moreZippersActivity more = next(a, moreZippersActivity.class);
        ((ListView) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.best.pro.lockscreen.zipper", shadowOf(more).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=other";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any intent
        // nothing resolves. Only the web URL resolves, so the market link fails and the asserted
        // intent is the web page.
        shadowOf(app).checkActivities(true);
        MainActivity.openMarket("other", more);
        assertEquals(web, shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheRateDialogUntilNeverOrRated() {
        MainActivity a = start();
        // Back shows the rate dialog instead of finishing at once. Either later or never then
        // finishes the activity.
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.later).performClick();
        assertTrue(a.isFinishing());

        a = start();
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.never).performClick();
        assertTrue(a.isFinishing());
        assertEquals("1", PrefsUtil.getString("rateUsNever", app));
        // Once rateUsNever is "1", showRateDialog(true, false) returns false.
        assertFalse(start().showRateDialog(true, false));
    }

    @Test
    public void ratingOfFourOpensTheStoreAndHintAndLessThanks() throws Exception {
        MainActivity a = start();
        a.onBackPressed();
        RatingBar stars = ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar);
        // Calling the listener directly acts as a user rating of 3. The expected result is a
        // thanks toast and "rated" stored as "1".
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 3, true);
        assertEquals(a.getString(R.string.thanksForRating), ShadowToast.getTextOfLatestToast());
        assertEquals("1", PrefsUtil.getString("rated", app));
        assertFalse(a.showRateDialog(true, false));

        // With true as the second argument, a dialog still shows after rating, which lets the
        // rating-of-4 path be tested.
        a.showRateDialog(true, true);
        stars = ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar);
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4, true);
        // A rating of 4 starts both the review hint and the store link; next and
        // getNextStartedActivity each take one of them.
        ReviewTutorialActivity hint = next(a, ReviewTutorialActivity.class);
        assertEquals("market://details?id=com.best.pro.lockscreen.zipper", shadowOf(a).getNextStartedActivity().getDataString());
        waitFor(hint::isFinishing);
        // waitFor lets the hint run on the looper until it finishes itself, and the test expects
        // its repeatCount to be 1 by then.
        assertEquals(1, hint.repeatCount);
    }

    @Test
    public void noAdLeavesBothEmptyElseANativeAdOrABannerFills() {
        MainActivity plain = start();
        // With nothing filled, both loads hand null and neither container gains a child.
        assertEquals(0, ((ViewGroup) plain.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(0, ((ViewGroup) plain.findViewById(R.id.adContainer)).getChildCount());

        // The texts line up with ids, skipping the call-to-action, which gets null and is expected
        // to stay INVISIBLE.
        NativeAd.fill("Advertiser", "Body", "Friends like it", null, "Sponsored");
        View ad = start().findViewById(R.id.native_ad_container);
        int[] ids = {R.id.native_ad_title, R.id.native_ad_body, R.id.native_ad_social_context, R.id.native_ad_sponsored_label};
        String[] texts = {"Advertiser", "Body", "Friends like it", "Sponsored"};
        for (int k = 0; k < 4; k++)
            assertEquals(texts[k], ((TextView) ad.findViewById(ids[k])).getText().toString());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.native_ad_call_to_action).getVisibility());

        AdView.fill();
        ViewGroup banner = start().findViewById(R.id.adContainer);
        // After AdView.fill, a newly started home screen puts the banner as the container's first
        // child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
