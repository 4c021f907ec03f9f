package b5;

import android.content.Context;

import p4.PrefsUtils;

public final class ContextUtils {
    /** The stored string under the key, or null. */
    public static String readString(Context context, String key) {
        return PrefsUtils.getString(context, key, null);
    }
}
