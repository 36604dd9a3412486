/*
 * Checks that an app settings reply reaches AppData and the stores behind it. sync() wraps the
 * JSON in a SettingsRequest.Result and calls handleMsg directly, skipping the request. The tests
 * then read the push mute window from AppData and the api domain from FantasySettings. Mute bounds
 * are seconds from midnight, and a later reply replaces the earlier list.
 */
package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.ss.android.newmedia.settings.SettingsRequest;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app settings reply, handed to the app data as the settings request does (message 10008). */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    private static com.ss.android.article.base.app.AppData sync(String app) throws Exception {
        SettingsRequest.Result result = new SettingsRequest.Result();
        result.appSettings = new JSONObject(app);
        com.ss.android.article.base.app.AppData data = com.ss.android.article.base.app.AppData.getInstance();
        data.handleMsg(Message.obtain(null, 10008, result));
        return data;
    }

    private static Calendar at(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // The day is fixed so each mute check depends only on the given time of day.
        calendar.set(2020, 0, 1, hour, minute, second);
        return calendar;
    }

    @Test
    public void replyReachesEveryStoreAndIsSaved() throws Exception {
        // The mute list arrives as a JSON string holding an array, hence the double escaping. s
        // 36000 and e 39600 are 10:00 and 11:00.
        com.ss.android.article.base.app.AppData data = sync("{\"video_push_mute_time_list\":\"[{\\\"s\\\":36000,\\\"e\\\":39600}]\","
                + "\"hproject_settings\":{\"api_domain\":\"sync.example\"}}");
        assertTrue(data.isInPushMuteTime(at(10, 30, 15)));
        // The end bound counts as muted: 11:00:00 is inside, one second later is not.
        assertTrue(data.isInPushMuteTime(at(11, 0, 0)));
        assertFalse(data.isInPushMuteTime(at(11, 0, 1)));
        assertEquals("sync.example", FantasySettings.getInstance().getApiDomain());
        // The raw list string is also kept in preferences under its reply key.
        assertEquals("[{\"s\":36000,\"e\":39600}]", data.getStringPref("video_push_mute_time_list", null));
    }

    @Test
    public void newMuteListReplacesTheParsedOne() throws Exception {
        com.ss.android.article.base.app.AppData data = sync("{\"video_push_mute_time_list\":\"[{\\\"s\\\":0,\\\"e\\\":3600}]\"}");
        assertTrue(data.isInPushMuteTime(at(0, 30, 0)));
        sync("{\"video_push_mute_time_list\":\"[{\\\"s\\\":7200,\\\"e\\\":10800}]\"}");
        // 00:30 fell within the first list's 0 to 3600. After the second reply only 7200 to 10800,
        // 02:00 to 03:00, mutes.
        assertFalse(data.isInPushMuteTime(at(0, 30, 0)));
        assertTrue(data.isInPushMuteTime(at(2, 30, 0)));
    }
}
