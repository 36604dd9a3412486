/*
 * Robolectric tests of the app's push notifications, run against a local server seeded with DATA.
 * The first test hands one push message to the app and checks its notification and the detail page
 * it opens. The second test launches the app twice. The first launch must post the timely message
 * 7001, not post 7002, and set an alarm for the local message. After the notifications are
 * cleared, the second launch must post nothing. Each test starts its own server and stops it in a
 * finally block.
 */
package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alvabex.feature.detail.activity.NewDetailActivity;

import java.util.List;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messages: one that a push channel hands in, and those that the app asks the server for at its start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class PushJobsTest {

    // Seed data with one video and three messages. 7001 links to the video, 7002 carries channel
    // 3, and 7003 is a local push with show_after 3600.
    private static final String DATA = "{\"videos\":[{\"group_id\":6600000000000000001,\"title\":\"Waves at dawn\"}],"
            + "\"push_messages\":["
            + "{\"id\":7001,\"kind\":\"timely\",\"title\":\"New from Lena\",\"text\":\"Waves at dawn\",\"open_url\":\"sslocal://detail?groupid=6600000000000000001\"},"
            + "{\"id\":7002,\"kind\":\"timely\",\"channel\":3,\"title\":\"Other channel\"},"
            + "{\"id\":7003,\"kind\":\"local\",\"title\":\"Tonight\",\"show_after\":3600}]}";

    // Runs once for the whole class, before any test launches an activity.
    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    // Fetches the shadow again on each call; notifications are looked up by their id.
    private static ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushMessageShowsItsNotificationWhoseTapOpensTheVideosPage() throws Exception {
        // A failed assert still reaches the finally block, so the server is always stopped.
        LocalServer server = Server.start(DATA);
        try {
            Activity page = StartApp.push("{\"id\":7100,\"title\":\"Waves at dawn\",\"text\":\"Lena posted a video\","
                    + "\"open_url\":\"sslocal://detail?groupid=6600000000000000001\"}");
            // The notification's id is the pushed message's id, 7100.
            assertEquals("Waves at dawn", notifications().getNotification(7100).extras.getString(Notification.EXTRA_TITLE));
            assertEquals(NewDetailActivity.class, page.getClass());
            // A default of 0 makes a missing group_id extra fail the comparison.
            assertEquals(6600000000000000001L, page.getIntent().getLongExtra("group_id", 0));
        } finally {
            Server.stop(server);
        }
    }

    /** At the start the app asks for the timely messages of its channel and the local pushes planned for it; a
     *  message is given once, so the next start shows nothing new. */
    @Test
    public void theStartShowsTheServersTimelyMessagesOnceAndPlansItsLocalPushes() throws Exception {
        LocalServer server = Server.start(DATA);
        try {
            StartApp.launch(null, "quick_launch=true");
            StartApp.runStartedServices(3000);
            Notification timely = notifications().getNotification(7001);
            assertEquals("New from Lena", timely.extras.getString(Notification.EXTRA_TITLE));
            // The tap intent saved in contentIntent must carry the video's group_id as a long.
            assertEquals(6600000000000000001L, Shadows.shadowOf(timely.contentIntent).getSavedIntent().getLongExtra("group_id", 0));
            assertNull(notifications().getNotification(7002));
            List<ScheduledAlarm> alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
            // show_after 3600 s gives 3,600,000 ms from now; the 60 s tolerance below absorbs the
            // time the launch took.
            long inAnHour = System.currentTimeMillis() + 3600 * 1000L;
            // Only alarms whose intent carries local_push_data are counted, so other alarms the
            // app sets do not count.
            assertEquals(1, alarms.stream().filter(a -> a.operation != null && Shadows.shadowOf(a.operation).getSavedIntent()
                    .getStringExtra("local_push_data") != null && Math.abs(a.getTriggerAtMs() - inAnHour) < 60000).count());

            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            // The notifications are cleared first, so a size of 0 afterwards means the second
            // start re-posted nothing.
            StartApp.launch(null, "quick_launch=true");
            StartApp.runStartedServices(3000);
            assertEquals(0, notifications().size());
            // The server holds two delivery rows after both starts.
            assertEquals(2, server.store.table("push_deliveries").length());
        } finally {
            Server.stop(server);
        }
    }
}
