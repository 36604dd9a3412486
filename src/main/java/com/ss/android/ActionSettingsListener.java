package com.ss.android;

public interface ActionSettingsListener {
}
