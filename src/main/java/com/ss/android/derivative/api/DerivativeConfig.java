package com.ss.android.derivative.api;

public class DerivativeConfig {
}
