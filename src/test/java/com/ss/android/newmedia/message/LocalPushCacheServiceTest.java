/*
 * Checks local pushes from reply to notification. CacheResultRunnable hands a reply to a
 * LocalPushCacheThread for a created LocalPushCacheService, which sets an alarm for each push due
 * later and then stops itself. The alarm's broadcast, passed to LocalPushCacheReceiver, posts the
 * notification only once the app process is reported as cached rather than in front. A malformed
 * reply, or a broadcast with another action, leaves no alarm and no notification.
 */
package com.ss.android.newmedia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The local pushes planned for this device: the fetched reply (the fetch itself is skipped, as it
 * goes to a fixed address) sets an alarm per future push, and the alarm's broadcast shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPushCacheServiceTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void futurePushGetsAnAlarmAndIsShownByTheReceiver() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // show_at is given in seconds, so the current time is cut down to seconds.
        long now = System.currentTimeMillis() / 1000;
        // Three entries: a push an hour ahead, one a minute in the past, and a bare string that is
        // not an object.
        String reply = "{\"data\":[{\"id\":9301,\"title\":\"Tonight\",\"text\":\"New episode\",\"open_url\":\"sslocal://detail?groupid=8\",\"show_at\":"
                + (now + 3600) + "},{\"id\":9302,\"title\":\"Past\",\"show_at\":" + (now - 60) + "},\"not a push\"]}";
        LocalPushCacheService service = Robolectric.buildService(LocalPushCacheService.class).create().get();
        new CacheResultRunnable(new LocalPushCacheThread(service, 3, null, null), reply).run();
        // The service stops itself once the reply is handled.
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());

        List<ScheduledAlarm> alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Only the future push gets an alarm; the past one and the string are skipped.
        assertEquals(1, alarms.size());
        // The trigger is show_at times 1000, turning the seconds back into milliseconds.
        assertEquals((now + 3600) * 1000, alarms.get(0).getTriggerAtMs());
        Intent broadcast = Shadows.shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(LocalPushCacheReceiver.class.getName(), broadcast.getComponent().getClassName());

        // the app in front shows no local push
        new LocalPushCacheReceiver().onReceive(app, broadcast);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(Shadows.shadowOf(manager).getNotification(9301));

        // Reports this process with cached importance, after which the receiver does post the
        // push.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        new LocalPushCacheReceiver().onReceive(app, broadcast);
        Notification shown = Shadows.shadowOf(manager).getNotification(9301);
        assertNotNull(shown);
        assertEquals("Tonight", shown.extras.getString(Notification.EXTRA_TITLE));
        // The open intent is tagged with message_from 101.
        assertEquals(101, Shadows.shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("message_from", 0));
    }

    @Test
    public void otherActionsAndBadRepliesDoNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent other = new Intent("com.ss.android.newmedia.message.other");
        other.putExtra("local_push_data", "{\"id\":9303,\"title\":\"x\"}");
        // The action differs from the alarm's, so the local_push_data extra is not shown.
        new LocalPushCacheReceiver().onReceive(app, other);
        assertNull(Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9303));

        LocalPushCacheService service = Robolectric.buildService(LocalPushCacheService.class).create().get();
        // A cut-off JSON reply still ends with the service stopped and no alarm set.
        new CacheResultRunnable(new LocalPushCacheThread(service, 4, null, null), "{\"data\":").run();
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        assertTrue(Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
