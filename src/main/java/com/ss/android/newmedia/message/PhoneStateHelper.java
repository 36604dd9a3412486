/*
 * Collects the screen, ringer and music state into one JSON object and hands it to the listener
 * synchronously, on the caller's thread.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;

import org.json.JSONObject;

/**
 * Reads the device state at the time a notification is opened.
 */
class PhoneStateHelper {

    interface PhoneStateListener {
        void onPhoneStateChanged(JSONObject result);
    }

    static void requestPhoneState(Context context, PhoneStateListener listener) {
        JSONObject state = new JSONObject();
        try {
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (power != null) {
                // Stored as 1 when the screen is interactive, else 0; ringer_mode below is the raw
                // AudioManager constant.
                state.put("screen_on", power.isInteractive() ? 1 : 0);
            }
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                state.put("ringer_mode", audio.getRingerMode());
                state.put("music_active", audio.isMusicActive() ? 1 : 0);
            }
        } catch (Exception e) {
            // fields that cannot be read are left out
        }
        // The listener is called once whatever happens; a missing service or a failing read only
        // leaves keys out, down to an empty object.
        listener.onPhoneStateChanged(state);
    }
}
