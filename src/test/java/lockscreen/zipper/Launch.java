/*
 * A Robolectric run with no assertions. It resolves the launcher activity through the package
 * manager, builds it with setup, and lets real time and main-looper time pass. It then walks the
 * view tree printing visible text and draws the decor view into a PNG file.
 */
package lockscreen.zipper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as the launcher does, prints what its screen shows and saves it as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {
    @Test
    public void start() throws Exception {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        Intent i = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        // The class comes from the launch intent's component, so the run follows whichever
        // activity the manifest marks as the launcher.
        Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        // Lets background loading, such as the wallpaper, finish and show.
        for (int k = 0; k < 50; k++) {
            // Fifty rounds of a real 20 ms sleep plus 50 ms of looper time, about one second of
            // wall time, let background threads post results that the looper then runs.
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        View root = a.getWindow().getDecorView();
        print(root);
        // Relies on setup having laid out the decor view, since a width or height of 0 makes
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // FileOutputStream does not create folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    static void print(View v) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Switches and checkboxes are CompoundButtons, so they also print their checked state.
        if (v instanceof TextView) System.out.println(v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"" + (v instanceof CompoundButton ? " " + ((CompoundButton) v).isChecked() : ""));
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) print(((ViewGroup) v).getChildAt(k));
    }
}
