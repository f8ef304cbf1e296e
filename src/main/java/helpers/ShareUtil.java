package helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.best.pro.lockscreen.zipper.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lockscreen.zipper.MainActivity;
import lockscreen.zipper.ReviewTutorialActivity;

/**
 * The bundled images, and the store, share and privacy links.
 */
public class ShareUtil {

    // The sorted file names in an assets folder, so a stored index always means the same file
    public static List<String> getAssetNames(Context context, String folder) {
        try {
            String[] names = context.getAssets().list(folder);
            Arrays.sort(names);
            return Arrays.asList(names);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    public static List<String> getWallpapers(Context context) {
        return getAssetNames(context, "wallpapers");
    }

    // Opens this app's store page with the review hint over it
    public static void rateApp(Context context) {
        MainActivity.openMarket(context.getPackageName(), context);
        context.startActivity(new Intent(context, ReviewTutorialActivity.class));
    }

    public static void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
    }

    public static void openPrivacyPolicy(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacyUrl))));
    }
}
