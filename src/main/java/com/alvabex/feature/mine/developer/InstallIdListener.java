/*
 * Overwrites the install id held in memory by DeviceRegisterManager's singleton, reaching its
 * fields by reflection. Each step checks for null, so if the singleton or its register service
 * does not exist yet the input is dropped without notice; nothing is written to storage.
 */
package com.alvabex.feature.mine.developer;

import com.bytedance.common.utility.reflect.Reflector;
import com.ss.android.deviceregister.DeviceRegisterManager;

class InstallIdListener implements DeveloperSettingsFragment2.InputCallback {

    final DeveloperSettingsFragment2 owner;

    InstallIdListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onInput(String input) {
        Object sInstance = Reflector.forClass(DeviceRegisterManager.class).getField("sInstance", new Class[0]);
        if (null != sInstance) {
            Object mRegisterService = Reflector.forObject(sInstance).getField("mRegisterService", new Class[0]);
            if (null != mRegisterService) {
                Reflector.forObject(mRegisterService).setField("mInstallId", input);
            }
        }
    }

}
