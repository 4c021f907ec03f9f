package com.umeng.analytics.pro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

/** A connection to an identifier service whose awaitBinder() waits for the service's binder. */
public class IdServiceConnection implements ServiceConnection {
    private final CountDownLatch connected = new CountDownLatch(1);
    private volatile IBinder binder;

    // The type picks nothing here: every identifier service is waited for the same way.
    public IdServiceConnection(int type) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
        connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder awaitBinder() throws InterruptedException {
        connected.await();
        return binder;
    }
}
