// The device identifier services' shared stand-in: a binder that answers its first call, after
// checking the service's interface token, with the id it was made with, and rejects other codes.
package standin;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class IdService extends Binder {
    private final String descriptor;
    private final String id;

    protected IdService(String descriptor, String id) {
        this.descriptor = descriptor;
        this.id = id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != IBinder.FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        reply.writeNoException();
        reply.writeString(id);
        return true;
    }
}
