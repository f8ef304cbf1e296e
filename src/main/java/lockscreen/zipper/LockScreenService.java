package lockscreen.zipper;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.best.pro.lockscreen.zipper.R;

import helpers.ShareUtil;
import utils.PrefsUtil;
import utils.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * The lock screen: a full-screen window over other apps with the chosen wallpaper, zipper cloth,
 * teeth and zipper, the clock and the date. Dragging the zipper far enough down unzips it; with the
 * pattern lock on, the stored pattern must then be drawn before the window goes.
 */
public class LockScreenService extends Service {
    View lockView;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting the service again while the lock screen shows adds nothing.
        if (lockView == null)
            show();
        return START_NOT_STICKY;
    }

    void show() {
        ScreenUtil.init(this);
        lockView = LayoutInflater.from(this).inflate(R.layout.lock_screen_layout, null);
        // With a see-through background the window shows what lies under it.
        if (PrefsUtil.getInt("transparentBg", this) != 1)
            setImage(R.id.bg, "wallpapers", "wallpaper");
        setImage(R.id.cloth, "wallpapers", "zipperWallpaper");
        setImage(R.id.row, "rows", "row");
        setImage(R.id.zipper, "zippers", "zipper");
        TextClock clock = lockView.findViewById(R.id.clock);
        String format = PrefsUtil.getInt("timeFormat", this) == 1 ? "HH:mm" : "h:mm a";
        clock.setFormat12Hour(format);
        clock.setFormat24Hour(format);
        if (PrefsUtil.getInt("showDate", this) == 1) {
            TextView date = lockView.findViewById(R.id.date);
            date.setText(DateFormat.format("EEEE, d MMMM", new Date()));
            date.setVisibility(View.VISIBLE);
        }
        lockView.findViewById(R.id.zipper).setOnTouchListener((v, event) -> {
            float y = event.getRawY();
            if (event.getAction() == MotionEvent.ACTION_MOVE)
                open(y);
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Let go past the line it unzips, short of it the zipper goes back up.
                if (y > ScreenUtil.screenHeight * (PrefsUtil.getInt("scrollToCenter", this) == 1 ? 0.5 : 0.8))
                    unzip();
                else
                    open(0);
            }
            return true;
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(lockView, params);
    }

    // Shows the image of an assets folder whose index is stored under key
    void setImage(int id, String folder, String key) {
        String name = ShareUtil.getAssetNames(this, folder).get(PrefsUtil.getInt(key, this));
        try (InputStream in = getAssets().open(folder + "/" + name)) {
            ((ImageView) lockView.findViewById(id)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            Log.e("tag2", "lock screen image failed " + e.getMessage());
        }
    }

    // Moves the zipper to y and opens the cloth and the teeth above it
    void open(float y) {
        lockView.findViewById(R.id.zipper).setTranslationY(y);
        Rect below = new Rect(0, (int) y, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
        lockView.findViewById(R.id.cloth).setClipBounds(below);
        lockView.findViewById(R.id.row).setClipBounds(below);
    }

    void unzip() {
        if (PrefsUtil.getInt("vibration", this) == 1)
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
        if (PrefsUtil.getInt("passwordEnabled", this) != 1) {
            unlock();
            return;
        }
        PatternLockView patternView = lockView.findViewById(R.id.pattern);
        patternView.setVisibility(View.VISIBLE);
        patternView.addPatternLockListener(list -> {
            if (PatternLockUtils.patternToString(patternView, list).equals(PrefsUtil.getString("password", this)))
                unlock();
            else {
                Toast.makeText(this, R.string.wrongPattern, Toast.LENGTH_LONG).show();
                list.clear();
            }
        });
    }

    void unlock() {
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(lockView);
        lockView = null;
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
