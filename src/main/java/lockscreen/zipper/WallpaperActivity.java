package lockscreen.zipper;

/**
 * The item chooser over the bundled wallpapers.
 */
public class WallpaperActivity extends ItemChooserActivity {

    @Override
    String folder() {
        return "wallpapers";
    }
}
