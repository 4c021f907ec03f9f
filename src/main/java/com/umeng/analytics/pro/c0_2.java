package com.umeng.analytics.pro;

import android.content.Context;

/** Reads the device's advertising id (OAID). */
public interface c0_2 {
    String a(Context context);
}
