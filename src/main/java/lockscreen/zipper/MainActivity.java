/*
 * Runs the app's main screen. It keeps a switch in step with the stored "enable" value and starts
 * or stops LiveService to match, sends its buttons to the chooser, wallpaper, settings and preview
 * screens, and shows a blurred copy of the selected wallpaper behind the content. onCreate wires
 * the views and ends with updateWallpaper, which onResume calls again, while currentWallpaper lets
 * an unchanged choice be skipped. Ads are requested through AdManager, native first with a banner
 * as fallback. Back presses can be intercepted by the rate dialog, which records the user's answer
 * in preferences.
 */
package lockscreen.zipper;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import helpers.ShareUtil;

import utils.BlurCallback;
import utils.BlurTask;
import utils.PrefsUtil;
import utils.ScreenUtil;

import com.best.pro.lockscreen.zipper.R;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Switch enableSwitch;
    ImageView backgroundView;
    /**
     * Name of the wallpaper asset last given to Glide. updateWallpaper compares against it to skip
     * reloading the same asset.
     */
    String currentWallpaper = "";
    /**
     * Both ad views are assigned only inside populateNativeAd.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Null until initAnalytics runs, and logEvent uses it directly, so onCreate must call
     * initAnalytics before its first logEvent.
     */
    private FirebaseAnalytics analytics;

    /**
     * Builds the native ad UI and binds the ad to it. unregisterView detaches the ad from any
     * views it was bound to before it is registered again at the end of this method.
     */
    private void populateNativeAd(NativeAd mAd) {
        mAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

        // Inflate the ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        // The view is inflated with attachToRoot false so it takes layout params from the
        // container, then added exactly once here.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, mAd, nativeAdLayout);
        // Clearing first means repeated calls never stack more than one options view in the
        // choices container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        // init fills ScreenUtil.screenWidth before it is read. The media height is 40% of that
        // width, so a 1080 px wide screen gives 432 px.
        ScreenUtil.init(this);
        nativeAdMedia.getLayoutParams().height = (int) (ScreenUtil.screenWidth * 0.4);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(mAd.getAdvertiserName());
        nativeAdBody.setText(mAd.getAdBodyText());
        nativeAdSocialContext.setText(mAd.getAdSocialContext());
        // INVISIBLE, unlike GONE, keeps the button's space so the layout does not shift when there
        // is no call to action.
        nativeAdCallToAction.setVisibility(mAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(mAd.getAdCallToAction());
        sponsoredLabel.setText(mAd.getSponsoredTranslation());

        // Only the title and the call-to-action button go in the clickable list; the media and
        // icon views are passed to the registration call as separate arguments.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        mAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Opens the store listing for the given package id with the market scheme. If no app handles
     * that scheme, ActivityNotFoundException switches to the web listing in a browser. NO_HISTORY
     * keeps the store screen out of this task's back stack, and NEW_DOCUMENT with MULTIPLE_TASK
     * opens it as its own task.
     */
    public static void openMarket(String urlKey, Context context) {
        Uri marketUri = Uri.parse("market://details?id=" + urlKey);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        );


        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // No store app installed, fall back to the web page
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + urlKey)));
        }
    }

    /**
     * Called with the blur result. It fades the view from the alpha 0 that updateWallpaper set up
     * to fully opaque over 500 ms.
     */
    private void showBlurredBackground(Bitmap b) {
        backgroundView.setImageBitmap(b);
        backgroundView.animate().alpha(1f).setDuration(500).start();
    }

    /**
     * Asks AdManager for a banner. The callback gets a plain Object, so null and anything that is
     * not an AdView are ignored. An AdView replaces whatever adContainer held.
     */
    private void loadBannerAd() {

        AdManager.loadBanner(new AdCallback() {
            @Override
            public void onAdLoaded(Object view) {
                if (view == null)
                    return;


                if (view instanceof AdView) {

                    AdView googleAdView = (AdView) view;
                    RelativeLayout container = findViewById(R.id.adContainer);
                    container.removeAllViews();
                    container.addView(googleAdView);

                    // Layout params are read after addView, which supplies params when the view
                    // had none, so the width can be forced to match the parent.
                    googleAdView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
            }
        });
    }

    /**
     * Tries a native ad first. A null or non-NativeAd result triggers a banner request instead, so
     * one request fills either the native slot or the banner slot, not both.
     */
    private void loadNativeAd() {

        AdManager.loadNative(new AdCallback() {
            @Override
            public void onAdLoaded(Object view) {
                // Fall back to a banner when no native ad is available
                if (view == null || !(view instanceof NativeAd)) {
                    loadBannerAd();
                    return;
                }
                populateNativeAd((NativeAd) view);
            }
        });
    }

    void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);

    }

    void openSettings() {
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }

    /**
     * Sends a SELECT_CONTENT event with the id and name as item fields and the content type
     * "event". For example, onCreate logs id "1" with the name "mainActivity open".
     */
    void logEvent(String id, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "event");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * The stored "wallpaper" int indexes the bundled list; an index of 2, for example, picks the
     * third name. An unchanged name returns early. Otherwise Glide loads the asset into
     * backgroundView, and on success the bitmap is blurred and the result is faded in.
     */
    void updateWallpaper() {
        // The stored preference is an index into the list of bundled wallpapers
        String wallpaper = ShareUtil.getWallpapers(this).get(PrefsUtil.getInt("wallpaper", this));
        // onResume calls this on every return to the screen, so this check keeps an unchanged
        // choice from being reloaded and faded again. On first launch, the onResume call right
        // after onCreate stops here.
        if (wallpaper == currentWallpaper || wallpaper.equals(currentWallpaper))
            return;

        logEvent("1", "wallpaper changed");
        // The view is hidden before loading because Glide still puts the unblurred image into it.
        // Only the blurred bitmap is meant to become visible, through showBlurredBackground.
        backgroundView.setAlpha(0f);
        // The name is recorded before the load finishes, so a load that fails is not attempted
        // again until the selection changes.
        currentWallpaper = wallpaper;
        RequestBuilder<Drawable> rb = Glide.with(this).load("file:///android_asset/wallpapers/" + currentWallpaper);
        rb.listener(new RequestListener<Drawable>() {


            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.e("tag2", "get wallpaper faildglide " + e.getMessage());
                e.fillInStackTrace();
                // Returning false lets Glide carry on with its default failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Log.e("tag2", "glide wallpaper ready");

                // The blur step works on a Bitmap, so the loaded drawable is unwrapped to its
                // bitmap.
                Bitmap b = ((BitmapDrawable) resource).getBitmap();

                new BlurTask(b, 0.3f, 30, new BlurCallback() {
                    @Override
                    public void onResult(Object o) {
                        Log.e("tag2", "blure wallpaper ready");
                        // A null blur result leaves the view at alpha 0, so no background shows.
                        if (o != null) {
                            showBlurredBackground((Bitmap) o);
                        }
                    }
                });
                // Returning false lets Glide still set the drawable on backgroundView; it stays
                // invisible because alpha is 0.
                return false;
            }
        });
        rb.into(backgroundView);

    }

    /**
     * Returns true only when the dialog was shown; onBackPressed relies on this to decide whether
     * to exit normally. The dialog is offered unless "rateUsNever" or "rated" reads as 1, and
     * showAlways skips that check. For example, with "rated" stored as 1 and showAlways false, it
     * returns false. finishOnDismiss makes the never and later buttons also close the activity.
     */
    boolean showRateDialog(final boolean finishOnDismiss, boolean showAlways) {

        if ((PrefsUtil.getInt("rateUsNever", MainActivity.this) != 1 && PrefsUtil.getInt("rated", this) != 1) || showAlways) {

            final Dialog rateDialog = new Dialog(this);
            rateDialog.setContentView(R.layout.rate_us_layout);
            // A transparent window background lets the layout's own background show without the
            // default dialog frame.
            rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            rateDialog.show();

            ScreenUtil.init(this);
            // Sizing happens after show(), at 85% of the screen width; 1080 px gives 918 px.
            rateDialog.findViewById(R.id.bg).getLayoutParams().width = (int) (0.85 * ScreenUtil.screenWidth);
            rateDialog.findViewById(R.id.never).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the flag tested at the top of this method, so later calls without
                    // showAlways return false.
                    PrefsUtil.putString("rateUsNever", "1", MainActivity.this);
                    rateDialog.dismiss();
                    if (finishOnDismiss)
                        finish();
                }
            });

            rateDialog.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                    if (finishOnDismiss)
                        finish();

                }
            });


            RatingBar rb = rateDialog.findViewById(R.id.ratingBar);

            rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    // A user rating of 4 or more goes to the store through ShareUtil.rateApp.
                    // Lower ratings, or changes not made by the user, get a thank-you toast
                    // instead.
                    if (rating >= 4 && fromUser) {

                        ShareUtil.rateApp(MainActivity.this);

                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.thanksForRating), Toast.LENGTH_LONG).show();

                    }
                    // "rated" is stored in both branches, so the dialog is not offered again
                    // unless showAlways is set.
                    PrefsUtil.putString("rated", "1", MainActivity.this);


                    // Rating closes the dialog but never finishes the activity, even when it was
                    // opened from the back press.
                    rateDialog.dismiss();

                }
            });
            return true;
        } else
            return false;

    }

    /**
     * Reports every navigation item as handled without acting on it.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onBackPressed() {

        // While the dialog is still eligible, back shows it instead of leaving. Leaving then
        // happens through the dialog's never or later buttons, because finishOnDismiss is true.
        if (!showRateDialog(true, false))
            super.onBackPressed();

    }

    /**
     * Order matters here: initAnalytics runs before the first logEvent, and backgroundView is
     * found before the closing updateWallpaper call uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);

        findViewById(R.id.moreThemes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, moreZippersActivity.class));
            }
        });
        initAnalytics();
        logEvent("1", "mainActivity open");
        loadNativeAd();
        enableSwitch = findViewById(R.id.enable);
        // The switch is set to match the stored value, and LiveService is stopped or started only
        // when LiveService.instance shows it is not already in that state. This runs before the
        // change listener is attached, so it does not write the preference back or toggle the
        // service a second time.
        if (PrefsUtil.getInt("enable", this) == 0) {
            enableSwitch.setChecked(false);
            if (LiveService.instance != null)
                LiveService.stop(this);

        } else {
            enableSwitch.setChecked(true);
            if (LiveService.instance == null)
                LiveService.start(this);

        }
        // Each user toggle stores "1" or "0" under "enable" and starts or stops the service to
        // match.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsUtil.putString("enable", isChecked ? "1" : "0", MainActivity.this);
                if (isChecked) {
                    LiveService.start(MainActivity.this);

                } else {
                    LiveService.stop(MainActivity.this);

                }

            }
        });
        ScreenUtil.init(this);

        backgroundView = findViewById(R.id.bg);
        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        findViewById(R.id.zippers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static zipperMode flag is set before the chooser starts, together with a
                // "pref" extra naming which preference it edits.
                ItemChooserActivity.zipperMode = true;
                Intent i = new Intent(MainActivity.this, ItemChooserActivity.class);
                i.putExtra("pref", "zipper");
                startActivity(i);

            }
        });
        findViewById(R.id.Rows).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemChooserActivity.zipperMode = false;
                Intent i = new Intent(MainActivity.this, ItemChooserActivity.class);
                i.putExtra("pref", "row");
                startActivity(i);

            }
        });
        findViewById(R.id.wallpapers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, WallpaperActivity.class);
                i.putExtra("pref", "zipperWallpaper");
                startActivity(i);

            }
        });
        // The preview button starts LockScreenService directly, without going through the enable
        // switch.
        findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MainActivity.this, LockScreenService.class);
                startService(i);

            }
        });
        updateWallpaper();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only if the stored wallpaper index changed while another screen was in front.
        updateWallpaper();


    }
}
