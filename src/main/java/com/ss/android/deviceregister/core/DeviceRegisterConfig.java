package com.ss.android.deviceregister.core;

public class DeviceRegisterConfig {

    /**
     * SharedPreferences file of the device registration: device_id, install_id, app_track.
     */
    public static String getSpName() {
        return "device_register_pref";
    }
}
