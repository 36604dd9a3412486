package com.ss.android.net;

public class NetworkConfig {
}
