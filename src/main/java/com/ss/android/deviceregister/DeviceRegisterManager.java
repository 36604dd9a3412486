package com.ss.android.deviceregister;

/**
 * Holder of the install id. The registration server cannot be reached, so the id is only what
 * the developer screens set; the device id lives in the SharedPreferences named by
 * DeviceRegisterConfig.
 */
public class DeviceRegisterManager {
    static final DeviceRegisterManager sInstance = new DeviceRegisterManager();
    final RegisterService mRegisterService = new RegisterService();

    static class RegisterService {
        String mInstallId;
    }
}
