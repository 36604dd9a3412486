/*
 * Checks the settings store from outside. Server JSON wrapped under hproject_settings goes in
 * through updateFromJson, and values are read back from the live instance and from a fresh one
 * after the singleton field is cleared by reflection. The tests also cover the service start that
 * an update triggers with its pop items, the bounds on the count-down time, and two switches that
 * take effect only on a new instance.
 */
package com.alvabex.feature.fantasy.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alvabex.feature.fantasy.feature.push.LocalPushService;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The quiz settings that the server sends under hproject_settings, kept in their preference store. */
@RunWith(RobolectricTestRunner.class)
public class FantasySettingsTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** A new store, as after a restart of the process; it reads what the last one saved. */
    @Before
    public void restart() throws Exception {
        Field field = FantasySettings.class.getDeclaredField("instance");
        field.setAccessible(true);
        // The field is static, so null is passed as the target object.
        field.set(null, null);
    }

    private static void fromServer(String settings) throws Exception {
        // Wraps the given object as the value of hproject_settings before handing the whole object
        // to updateFromJson.
        FantasySettings.getInstance().updateFromJson(new JSONObject("{\"hproject_settings\":" + settings + "}"));
    }

    @Test
    public void serverSettingsApplyAndSurviveRestart() throws Exception {
        fromServer("{\"api_domain\":\"quiz.example\",\"count_down_time\":600,\"use_test_environment\":1,"
                + "\"share_settings\":{\"live\":\"watch live\"},"
                + "\"login_pop_up_window_switch_control\":{\"enter_live_page\":0},\"pop_settings\":[{\"id\":\"p1\"}]}");
        FantasySettings settings = FantasySettings.getInstance();
        // use_test_environment is a local switch only: the server cannot turn it on
        assertEquals("quiz.example", settings.getApiDomain());
        assertEquals(600, settings.getCountDownSeconds());
        assertEquals("watch live", settings.liveShare.getValue());
        // enter_live_page sits inside login_pop_up_window_switch_control but is read through its
        // own enterLivePage field.
        assertEquals(Integer.valueOf(0), settings.enterLivePage.getValue());

        // An update is expected to start LocalPushService with the settings action and the
        // pop_settings list as a string extra, here containing the id p1.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocalPushService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.alvabex.fantasy.action.ON_GET_SETTINGS", started.getAction());
        assertTrue(started.getStringExtra("com.alvabex.fantasy.arg.POPITEMS").contains("p1"));

        restart();
        settings = FantasySettings.getInstance();
        assertEquals("quiz.example", settings.getApiDomain());
        assertEquals("watch live", settings.liveShare.getValue());
        assertEquals(Integer.valueOf(0), settings.enterLivePage.getValue());
    }

    @Test
    public void countDownStaysWithinAnHour() throws Exception {
        fromServer("{\"count_down_time\":0}");
        // Per these checks, zero yields 900 seconds and 7200 is cut to 3600.
        assertEquals(900, FantasySettings.getInstance().getCountDownSeconds());
        fromServer("{\"count_down_time\":7200}");
        assertEquals(3600, FantasySettings.getInstance().getCountDownSeconds());
    }

    @Test
    public void testEnvironmentSwitchesEveryDomainAndIsKept() throws Exception {
        // Set directly on the stored value, then read back by the new instance built after
        // restart.
        FantasySettings.getInstance().useTestEnvironment.setValue(1);
        restart();
        FantasySettings settings = FantasySettings.getInstance();
        assertEquals("staging.host.example", settings.getApiDomain());
        // With the switch on, the test expects the staging api domain and both the wss and the ws
        // frontier urls.
        assertEquals(Arrays.asList("wss://socket.host.example/ws/v2", "ws://socket.host.example/ws/v2"),
                settings.getFrontierUrls());
        settings.useTestEnvironment.setValue(0);
    }

    @Test
    public void flaggedSwitchIsStoredButAppliesAfterRestart() throws Exception {
        fromServer("{\"enable\":false}");
        // The current instance still reports true after the server sent false; only the instance
        // built after restart reads false.
        assertTrue(FantasySettings.getInstance().enabled.getValue());
        restart();
        assertEquals(Boolean.FALSE, FantasySettings.getInstance().enabled.getValue());
    }
}
