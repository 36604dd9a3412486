package com.ss.android.deviceregister.core;

public class DeviceRegisterConfig {
}
