/*
 * Checks under Robolectric that DomainResolver.a binds a device identifier service and returns its
 * id. Each test registers a binder for a service intent through the shadow application, then calls
 * a on resolvers of different types. The tests cover both kinds of service, a service that can't
 * be bound, and a service whose call throws.
 */
package app.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import standin.DeviceIdService;
import standin.OpenIdsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {
    private static final String OPENIDS_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";
    private static final String OPENIDS_PACKAGE = "com.huawei.hwid";
    private static final ComponentName DEVICE_ID_SERVICE = new ComponentName(
            "com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadow = shadowOf(app);

    @Before
    public void connectOnBind() {
        // Makes bindService call onServiceConnected within the bindService call itself, so the
        // connection gets its binder without the main looper having to run.
        shadow.setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    /**
     * Registers the binder for the OPENIDS action intent limited to its package, so a bindService
     * call with a matching intent gets this component and binder.
     */
    private void serveOpenIds(IBinder service) {
        shadow.setComponentNameAndServiceForBindServiceForIntent(new Intent(OPENIDS_ACTION).setPackage(OPENIDS_PACKAGE),
                new ComponentName(OPENIDS_PACKAGE, "OpenIdsService"), service);
    }

    private void serveDeviceId(IBinder service) {
        shadow.setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(DEVICE_ID_SERVICE), DEVICE_ID_SERVICE, service);
    }

    @Test
    public void eachTypeReadsTheIdOfItsService() {
        serveOpenIds(new OpenIdsService("open-id"));
        serveDeviceId(new DeviceIdService("device-id"));
        // Types 2 and 16 expect the OPENIDS id and types 3 and 0 expect the other service's id, so
        // the type decides which service a binds.
        assertEquals("open-id", new DomainResolver(2).a(app));
        assertEquals("open-id", new DomainResolver(16).a(app));
        assertEquals("device-id", new DomainResolver(3).a(app));
        assertEquals("device-id", new DomainResolver(0).a(app));
    }

    @Test
    public void anUnbindableServiceGivesNull() {
        serveOpenIds(new OpenIdsService("open-id"));
        // Once the action is declared unbindable, bindService fails, and a is expected to return
        // null instead of throwing.
        shadow.declareActionUnbindable(OPENIDS_ACTION);
        assertNull(new DomainResolver(2).a(app));
    }

    @Test
    public void aFailingServiceGivesNullAndIsUnbound() {
        serveDeviceId(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                throw new IllegalStateException("service failed");
            }
        });
        assertNull(new DomainResolver(3).a(app));
        // The binder throws during the transaction, yet a still returns null, and exactly one
        // connection is expected to have been unbound afterward.
        assertEquals(1, shadow.getUnboundServiceConnections().size());
    }
}
