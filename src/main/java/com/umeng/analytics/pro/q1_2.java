package com.umeng.analytics.pro;

import android.os.RemoteException;

/** The deviceidservice interface under its second name: a() is the advertising id. */
public interface q1_2 {
    String a() throws RemoteException;
}
