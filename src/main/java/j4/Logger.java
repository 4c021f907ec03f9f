/*
 * Static wrappers that send debug and info messages to Android's Log under a tag.
 */
package j4;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
