// Stand-in for the device's deviceidservice, which only a device has: it answers its interface's
// first call with the id it was made with.
package standin;

public class DeviceIdService extends IdService {
    public DeviceIdService(String id) {
        super("com.samsung.android.deviceidservice.IDeviceIdService", id);
    }
}
