package o2;

import android.os.RemoteException;

/** The deviceidservice interface: the device's advertising id. */
public interface OaidInterface {
    String getId() throws RemoteException;
}
