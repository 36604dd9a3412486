/*
 * Checks that video settings saved through the VideoSettingsManager from getInstance() are read by
 * separately constructed managers, which load them from the vapp_new_settings preference. Because
 * each new VideoSettingsManager() is a different object from the one that saved, the round trip
 * passes through stored state. A stored value the reader cannot use leaves defaults in place.
 */
package com.ss.android.article.base.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ss.android.article.base.app.AppData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video settings, kept as Base64 protobuf in the app preferences and read back at start. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingsManagerTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void savedSettingsAreReadAtStart() {
        VideoSettingsManager manager = VideoSettingsManager.getInstance();
        VideoSettings settings = manager.getSettings();
        settings.danmakuSettings = new DanmakuSettings();
        settings.danmakuSettings.danmakuEnabled = DanmakuSettings.OPEN;
        settings.danmakuSettings.sendDanmakuDisabled = true;
        settings.redpackSettings = new RedPackSettings();
        settings.redpackSettings.hasRedPack = true;
        settings.redpackSettings.redPackUrl = "sslocal://redpack";
        settings.userSettings = new UserSettings();
        settings.userSettings.uGCUploadDisabled = true;
        // The fields set above reach storage through this call, and the fresh manager below reads
        // them from there.
        manager.saveSettings();

        VideoSettings read = new VideoSettingsManager().getSettings();
        assertEquals(DanmakuSettings.OPEN, read.danmakuSettings.danmakuEnabled);
        assertTrue(read.danmakuSettings.sendDanmakuDisabled);
        assertTrue(read.redpackSettings.hasRedPack);
        assertEquals("sslocal://redpack", read.redpackSettings.redPackUrl);
        assertTrue(read.userSettings.uGCUploadDisabled);

        // The reset is persisted as well, so a new manager reads DEFAULT back, not OPEN.
        manager.resetDanmakuEnabled();
        assertEquals(DanmakuSettings.DEFAULT, new VideoSettingsManager().getDanmakuEnabled());
    }

    @Test
    public void unknownDanmakuModeAndDamagedTextKeepDefaults() {
        // field 3 (danmaku settings) holding field 1 = 5, a mode the app does not know
        byte[] unknownMode = {0x1a, 0x02, 0x08, 0x05};
        // Writes the preference directly, bypassing saveSettings, so the reader gets these exact
        // bytes.
        AppData.getInstance().putStringPref("vapp_new_settings", Base64.encodeToString(unknownMode, Base64.DEFAULT));
        // An unknown mode value is not taken over, so the enabled state reads as DEFAULT.
        assertEquals(DanmakuSettings.DEFAULT, new VideoSettingsManager().getDanmakuEnabled());

        // When the protobuf reader fails on these bytes, the settings stay at defaults and
        // redpackSettings is still null.
        AppData.getInstance().putStringPref("vapp_new_settings", Base64.encodeToString(new byte[]{0x1a, 0x05, 0x08}, Base64.DEFAULT));
        assertNull(new VideoSettingsManager().getSettings().redpackSettings);
    }
}
