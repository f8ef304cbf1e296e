/*
 * A started service that, from onCreate to onDestroy, listens for the screen turning off and each
 * time starts LockScreenService. The static instance is set in onCreate and cleared in onDestroy.
 */
package lockscreen.zipper;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the zipper lock is on, and shows the lock screen whenever the screen turns off.
 */
public class LiveService extends Service {
    public static LiveService instance;

    final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LockScreenService ignores a start while its window shows, so repeated screen-offs
            // add no second lock screen.
            startService(new Intent(context, LockScreenService.class));
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, LiveService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LiveService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // Must come before the service is gone, or the receiver would leak past it.
        unregisterReceiver(screenOffReceiver);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null; the service is only started and stopped.
        return null;
    }
}
