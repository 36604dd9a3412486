package com.ss.android.push.config;

public class PushConfigFactory {
}
