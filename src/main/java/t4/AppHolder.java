package t4;

import android.content.Context;

/** Holds the app's context; the app's start sets it. */
public final class AppHolder {
    public static final AppHolder instance = new AppHolder();
    public volatile Context appContext;
}
