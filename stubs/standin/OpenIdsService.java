// Stand-in for the device's OPENIDS_SERVICE identifier service, which only a device has: it
// answers its interface's first call with the id it was made with.
package standin;

public class OpenIdsService extends IdService {
    public OpenIdsService(String id) {
        super("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", id);
    }
}
