/*
 * Reads a string from the app's default shared preferences and returns the given default when the
 * key is absent.
 */
package p4;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PrefsUtils {
    /** Reads the app's default shared preferences. */
    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
