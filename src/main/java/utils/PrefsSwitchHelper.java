package utils;

import android.app.Activity;
import android.widget.Switch;

/**
 * Binds a Switch to a setting: it shows whether the setting is "1" and stores "1" or "0" on change.
 */
public class PrefsSwitchHelper {

    public static void bind(int id, String key, Activity activity) {
        Switch s = activity.findViewById(id);
        s.setChecked(PrefsUtil.getInt(key, activity) == 1);
        s.setOnCheckedChangeListener((button, isChecked) -> PrefsUtil.putString(key, isChecked ? "1" : "0", activity));
    }
}
