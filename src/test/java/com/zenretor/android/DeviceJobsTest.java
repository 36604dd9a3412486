package com.zenretor.android;

import static org.junit.Assert.assertTrue;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.flow.MobileFlowManager;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The jobs of the device's location fix and SIM, in a class of their own: the app keeps its location helpers (and
 *  the application they read) in statics, which only the first start of a process sets, as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class DeviceJobsTest {

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    /** The device's location fix reaches the server a minute after the start (the app refreshes it first), and the
     *  package of its SIM's carrier, which the app settings turn on (at the latest on the next start, which reads the
     *  settings that the first stored), is asked for and kept. */
    @Test
    public void theLocationAndTheCarriersPackageReachTheServer() throws Exception {
        LocalServer server = Server.start("{\"app_settings\":[{\"video_free_flow_settings\":{\"is_enable\":1}}],"
                + "\"carrier_flows\":[{\"carrier\":\"46001\",\"is_support\":true,\"is_order_flow\":true,\"flow\":512000}]}");
        try {
            Jobs.mainOn("tab_video");
            // a minute later on the device
            Jobs.watch(65);
            Jobs.until(() -> !server.store.rows("locations").isEmpty());
            assertTrue(server.store.rows("locations").get(0).getString("location").length() > 0);

            // the next start is a new process, which reads the stored settings again
            Server.reset(AppSettings.class, "sInstance", null);
            Jobs.mainOn("tab_video");
            Jobs.until(() -> MobileFlowManager.getInstance().isOrderFlow() && MobileFlowManager.getInstance().getFlow() > 0);
        } finally {
            Server.stop(server);
        }
    }
}
