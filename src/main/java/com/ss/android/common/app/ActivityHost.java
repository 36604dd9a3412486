/*
 * Declares only an empty nested Callback interface and no methods of its own.
 */
package com.ss.android.common.app;

public interface ActivityHost {

    interface Callback {
    }
}
