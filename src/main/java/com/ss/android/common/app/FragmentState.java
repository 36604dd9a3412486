/*
 * Lets callers ask whether a host is resumed and has its view created.
 */
package com.ss.android.common.app;

public interface FragmentState {
    boolean isResumed2();

    boolean isViewCreated();
}
