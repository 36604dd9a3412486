/*
 * Reports a status int, with hasStatus telling whether one is available.
 */
package com.ss.android.common.app;

public interface ActivityStatusProvider {
    boolean hasStatus();

    int getStatus();
}
