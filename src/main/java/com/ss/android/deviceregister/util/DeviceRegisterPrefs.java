package com.ss.android.deviceregister.util;

public class DeviceRegisterPrefs {
}
