package lockscreen.zipper;

import android.app.Application;

/**
 * Hands AdManager the application context at start.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.context = this;
    }
}
