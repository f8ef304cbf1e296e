/*
 * Stores the display's width and height in pixels in static fields. They stay 0 until init runs
 * and change only when it runs again.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, read by init.
 */
public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
