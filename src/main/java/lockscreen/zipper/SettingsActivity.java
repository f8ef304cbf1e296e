/*
 * Provides the settings screen: preference-bound switches, wallpaper chooser launches for two
 * different preference keys, a 12/24-hour time dialog, share, rate and privacy actions, and
 * pattern-lock setup. showPatternDialog's listener handles several pattern entries in one dialog.
 * It keeps its progress in patternMode, patternStep and pendingPattern, which are reset each time
 * the dialog opens. The pattern switch and the set-password button both lead to that dialog. A
 * confirmed pattern is saved, marked enabled, and turns the switch on.
 */
package lockscreen.zipper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import helpers.ShareUtil;

import utils.PrefsSwitchHelper;
import utils.PrefsUtil;
import utils.ScreenUtil;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.best.pro.lockscreen.zipper.R;

import java.util.List;

public class SettingsActivity extends AppCompatActivity {


    Switch patternSwitch;
    /**
     * 0 means set a new pattern and 1 means verify the old one. A correct old pattern changes it
     * from 1 to 0 inside the same dialog.
     */
    int patternMode;
    /**
     * The first entry of a new pattern, kept until the second entry confirms it.
     */
    String pendingPattern = "";
    /**
     * Within mode 0: 0 waits for the first entry and 1 waits for the confirmation.
     */
    int patternStep = 0;

    /**
     * Stores "timeFormat" as "0" for 12-hour or "1" for 24-hour, then closes. The dialog is 80% of
     * the screen width, so 1080 px gives 864 px.
     */
    private void showTimeFormatDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.time_format_layout);
        dialog.show();
        dialog.findViewById(R.id.bg).getLayoutParams().width = (int) (0.8 * ScreenUtil.screenWidth);
        dialog.findViewById(R.id.hour12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtil.putString("timeFormat", "0", SettingsActivity.this);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.hour24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtil.putString("timeFormat", "1", SettingsActivity.this);
                dialog.dismiss();
            }
        });
    }

    void initDefaults() {
    }

    // mode 0 sets a new pattern (entered twice), mode 1 first checks the old one
    public void showPatternDialog(int mode) {
        // Resetting both fields stops a step left over from an earlier dialog from carrying into
        // this one.
        patternMode = mode;
        patternStep = 0;
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.set_pattern_layout);
        dialog.show();
        // Width is 80% of the screen and height 1.1 times that; on a 1080 px screen that is 864 by
        // 950 px.
        int w = (int) (0.8f * ScreenUtil.screenWidth);
        dialog.findViewById(R.id.bg).getLayoutParams().width = w;
        dialog.findViewById(R.id.bg).getLayoutParams().height = (int) (w * 1.1);
        PatternLockView patternLockView = dialog.findViewById(R.id.pattern_lock_view);
        TextView title = dialog.findViewById(R.id.title);
        title.setText(mode == 0 ? "Enter New Password" : "Enter Old Password");
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onComplete(List<PatternLockView.Dot> list) {

                String pattern = PatternLockUtils.patternToString(patternLockView, list);
                if (patternMode == 0) {
                    if (patternStep == 0) {
                        // Entries whose string is shorter than 4 characters are rejected, and the
                        // dialog stays on the first step.
                        if (pattern.length() >= 4) {
                            pendingPattern = pattern;
                            title.setText("Confirm Password");
                            list.clear();
                            patternStep++;
                        } else {
                            Toast.makeText(SettingsActivity.this, "Password lenght must be 4 or greater", Toast.LENGTH_LONG).show();
                            list.clear();
                        }
                    } else {
                        // A match saves the pattern and turns on "passwordEnabled". A mismatch
                        // returns to step 0, so both entries must be drawn again.
                        if (pattern.equals(pendingPattern) || pattern == pendingPattern) {
                            PrefsUtil.putString("password", pattern, SettingsActivity.this);
                            PrefsUtil.putString("passwordEnabled", "1", SettingsActivity.this);
                            Toast.makeText(SettingsActivity.this, "Password Set Sucessfully", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            // setChecked does not fire the switch's OnClickListener, so the
                            // preferences just written are not changed again.
                            patternSwitch.setChecked(true);

                        } else {
                            title.setText("Enter New Password");
                            list.clear();
                            patternStep = 0;
                            Toast.makeText(SettingsActivity.this, "Wrong Password try again", Toast.LENGTH_LONG).show();


                        }

                    }
                } else {

                    // Verifying the old pattern: a match switches this same dialog into
                    // new-pattern mode at step 0. A mismatch keeps mode 1 so the user can try
                    // again.
                    String password = PrefsUtil.getString("password", SettingsActivity.this);

                    if (pattern == password || pattern.equals(password)) {
                        title.setText("Enter New Password");
                        list.clear();
                        patternMode = 0;
                        patternStep = 0;

                    } else {
                        Toast.makeText(SettingsActivity.this, "Wrong password, try again", Toast.LENGTH_LONG).show();
                        list.clear();

                    }
                }

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> list) {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onCleared() {

            }
        });
        // Cancel closes the dialog without saving. A leftover pendingPattern is harmless because
        // step 0 overwrites it before it is compared.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        PrefsSwitchHelper.bind(R.id.showDate, "showDate", this);
        PrefsSwitchHelper.bind(R.id.transparentBg, "transparentBg", this);

        PrefsSwitchHelper.bind(R.id.vibration, "vibration", this);
        PrefsSwitchHelper.bind(R.id.scrollToCenter, "scrollToCenter", this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        patternSwitch = findViewById(R.id.patternPasswordEnable);
        // The stored flag is shown before the click listener is attached.
        if (PrefsUtil.getInt("passwordEnabled", this) == 1)
            patternSwitch.setChecked(true);

        // onClick runs after the switch has toggled, so isChecked is the new state. Turning it on
        // with no stored pattern of 4 or more characters opens the set dialog and turns the switch
        // back off until confirmation turns it on. Turning it off stores "0" but keeps the saved
        // pattern.
        patternSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (patternSwitch.isChecked()) {
                    // No pattern stored yet: ask for one before enabling
                    if (PrefsUtil.getString("password", SettingsActivity.this).length() < 4) {
                        showPatternDialog(0);
                        patternSwitch.setChecked(false);
                    } else
                        PrefsUtil.putString("passwordEnabled", "1", SettingsActivity.this);
                } else
                    PrefsUtil.putString("passwordEnabled", "0", SettingsActivity.this);


            }
        });
        findViewById(R.id.setPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing pattern must be verified first (mode 1) before it can be replaced.
                if (PrefsUtil.getString("password", SettingsActivity.this).length() < 4)
                    showPatternDialog(0);
                else
                    showPatternDialog(1);
            }
        });


        // Both wallpaper buttons open the same WallpaperActivity, told apart only by the "pref"
        // key: "wallpaper" here and "zipperWallpaper" below.
        findViewById(R.id.setWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsActivity.this, WallpaperActivity.class);
                i.putExtra("pref", "wallpaper");
                startActivity(i);

            }
        });
        findViewById(R.id.setZipperWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsActivity.this, WallpaperActivity.class);
                i.putExtra("pref", "zipperWallpaper");
                startActivity(i);

            }
        });

        findViewById(R.id.timeFormat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeFormatDialog();
            }
        });


        initDefaults();

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareApp(SettingsActivity.this);
            }
        });
        findViewById(R.id.rateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.rateApp(SettingsActivity.this);

            }
        });
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.openPrivacyPolicy(SettingsActivity.this);
            }
        });

    }


}
