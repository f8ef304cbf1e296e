package utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String settings in the app's default SharedPreferences. Switches store "1" or "0" and choosers
 * store an index, so getInt reads both.
 */
public class PrefsUtil {

    public static void putString(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    // "" when the key was never set
    public static String getString(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    // 0 when the key was never set
    public static int getInt(String key, Context context) {
        String value = getString(key, context);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
