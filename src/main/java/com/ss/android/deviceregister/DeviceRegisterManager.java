package com.ss.android.deviceregister;

public class DeviceRegisterManager {
}
