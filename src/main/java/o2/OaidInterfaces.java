/*
 * Wraps a service binder as an OaidInterface without checking the binder first, so each getId call
 * becomes one synchronous transaction that returns the service's id string.
 */
package o2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OaidInterfaces {
    private static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

    public static OaidInterface asInterface(IBinder binder) {
        return new Proxy(binder);
    }

    /** Calls the deviceidservice through its binder. */
    private static final class Proxy implements OaidInterface {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // Rethrows any exception the service wrote into the reply before reading the id;
                // the finally block recycles both parcels on success and on failure.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
