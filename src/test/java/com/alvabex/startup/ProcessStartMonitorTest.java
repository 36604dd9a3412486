/*
 * Checks how ProcessStartMonitor classifies a start by which component is created first.
 * Constructing a FirstActivity, FirstService or FirstProvider is enough for the monitor to see it,
 * and isColdStart is queried afterwards. The monitor's static fields are reset by reflection
 * before each test, and the provider tests move the system clock to either side of a five second
 * window.
 */
package com.alvabex.startup;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Plain Application, so no app-specific application class runs during the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessStartMonitorTest {

    public static class FirstActivity extends __Activity {
    }

    public static class FirstService extends __Service {
        @Override
        public android.os.IBinder onBind(android.content.Intent intent) {
            return null;
        }
    }

    /**
     * Only the construction of this provider matters to the tests, so every method returns a
     * neutral value.
     */
    public static class FirstProvider extends __ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void resetProcessState() throws Exception {
        set("startComponent", null);
        set("startContentProvider", null);
        set("firstFetch", true);
    }

    private static void set(String name, Object value) throws Exception {
        Field field = ProcessStartMonitor.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void activityFirstIsColdStartThenHot() {
        // With no component created yet, the answer is TYPE_UNKNOWN.
        assertEquals(ProcessStartMonitor.TYPE_UNKNOWN, ProcessStartMonitor.isColdStart());
        new FirstActivity();
        new FirstService();
        assertEquals(ProcessStartMonitor.TYPE_COLD_START, ProcessStartMonitor.isColdStart());
        // A second query on the same state reports hot, so only the first query can report cold.
        assertEquals(ProcessStartMonitor.TYPE_HOT_START, ProcessStartMonitor.isColdStart());
    }

    @Test
    public void serviceFirstIsHotStart() {
        new FirstService();
        new FirstActivity();
        // The service counts as the first component, so the activity created after it does not
        // make the start cold.
        assertEquals(ProcessStartMonitor.TYPE_HOT_START, ProcessStartMonitor.isColdStart());
    }

    @Test
    public void providerWithinWindowKeepsTheActivity() {
        new FirstProvider();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        new FirstActivity();
        assertEquals(ProcessStartMonitor.TYPE_COLD_START, ProcessStartMonitor.isColdStart());
    }

    @Test
    public void providerOlderThanFiveSecondsBlocksTheActivity() {
        new FirstProvider();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        new FirstActivity();
        assertEquals(ProcessStartMonitor.TYPE_UNKNOWN, ProcessStartMonitor.isColdStart());
    }
}
