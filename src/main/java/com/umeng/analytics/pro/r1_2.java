package com.umeng.analytics.pro;

import android.os.IBinder;

import o2.OaidInterfaces;

public class r1_2 {
    /** The deviceidservice proxy for a binder; the same one that OaidInterfaces hands out. */
    public static q1_2 a(IBinder binder) {
        return OaidInterfaces.asInterface(binder);
    }
}
