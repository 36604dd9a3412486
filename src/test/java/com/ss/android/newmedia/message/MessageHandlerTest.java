/*
 * Checks the MessageHandler service as a push channel starts it. deliver() builds an intent
 * carrying the message type, source and JSON body and runs one start command. The tests read what
 * was shown through the notification shadow and what PushCacheManager keeps. newCache drops the
 * manager's static instance before each test, so each test begins with a fresh manager.
 */
package com.ss.android.newmedia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push intents as a push channel delivers them to the MessageHandler service. */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

    /** Message ids are remembered by the app data for the whole process, so each test takes new ones. */
    private static int nextId = 9100;

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Before
    public void newCache() throws Exception {
        // Sets the private static instance field to null by reflection, so the next getInstance
        // builds a new manager.
        Field field = PushCacheManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void deliver(String action, String message) {
        Intent intent = new Intent(action);
        intent.putExtra("message_type", 1);
        intent.putExtra("message_from", 1);
        if (message != null) {
            intent.putExtra("message_obj", message);
        }
        // create followed by startCommand runs the service once for this intent, with start id 1.
        Robolectric.buildService(MessageHandler.class, intent).create().startCommand(0, 1);
    }

    private static String push(int id, String openUrl) {
        return "{\"id\":" + id + ",\"title\":\"Title " + id + "\",\"text\":\"Body\",\"mute\":1,\"open_url\":\"" + openUrl + "\"}";
    }

    private static ShadowNotificationManager notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static List<Integer> cachedIds() {
        List<Integer> ids = new ArrayList<>();
        // Ids in the order getCachedMessages returns them, which the assertions show is oldest
        // first.
        for (PushCacheManager.CacheEntry entry : PushCacheManager.getInstance(RuntimeEnvironment.getApplication()).getCachedMessages()) {
            ids.add(entry.id);
        }
        return ids;
    }

    @Test
    public void pushIsShownOnceAndCached() throws Exception {
        int id = nextId++;
        deliver("com.ss.android.xiaomi.message", push(id, "sslocal://detail?groupid=77&gd_label=push"));
        Notification shown = notifications().getNotification(id);
        assertNotNull(shown);
        assertEquals("Title " + id, shown.extras.getString(Notification.EXTRA_TITLE));
        Intent open = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        // groupid from the open url becomes the long extra group_id, and gd_label becomes
        // detail_source.
        assertEquals(77L, open.getLongExtra("group_id", 0));
        assertEquals("push", open.getStringExtra("detail_source"));
        assertEquals(id, open.getIntExtra("msg_id", 0));

        PushCacheManager.CacheEntry cached = PushCacheManager.getInstance(RuntimeEnvironment.getApplication()).getCachedMessages().get(0);
        assertEquals(id, cached.id);
        // The cached copy records source 102, not the delivered 1, and its url's gd_label is
        // rewritten to click_schema_push_cache_001.
        assertEquals(102, cached.from);
        assertTrue(cached.obj, cached.obj.contains("groupid=77&gd_label=click_schema_push_cache_001"));

        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Same id again with all notifications cancelled: nothing is shown, because the id is
        // already known.
        deliver("com.ss.android.xiaomi.message", push(id, "sslocal://detail?groupid=77"));
        assertNull(notifications().getNotification(id));
    }

    @Test
    public void pingIsDroppedAndDeleteLeavesTheCache() {
        int ping = nextId++;
        // With is_ping 1 the message is not shown.
        deliver("com.ss.android.xiaomi.message", "{\"id\":" + ping + ",\"is_ping\":1,\"title\":\"t\"}");
        assertNull(notifications().getNotification(ping));

        int first = nextId++;
        int second = nextId++;
        int third = nextId++;
        deliver("com.ss.android.xiaomi.message", push(first, "sslocal://detail?groupid=1"));
        deliver("com.ss.android.xiaomi.message", push(second, "sslocal://detail?groupid=2"));
        deliver("com.ss.android.xiaomi.message", push(third, "sslocal://detail?groupid=3"));
        // the cache keeps the two latest
        assertEquals(List.of(second, third), cachedIds());

        // A delete intent names the entry through its id extra.
        Intent delete = new Intent("com.ss.android.newmedia.message.notify.delete.action");
        delete.putExtra("id", second);
        Robolectric.buildService(MessageHandler.class, delete).create().startCommand(0, 2);
        // Only second is removed, and third stays cached.
        assertEquals(List.of(third), cachedIds());
    }
}
