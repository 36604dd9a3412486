package com.ss.android.common.app;

/** A ConfigListener that is registered through OrientationObservable. */
public interface OrientationListener extends ConfigListener {
}
