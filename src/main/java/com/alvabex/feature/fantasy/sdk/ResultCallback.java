/*
 * Callback taking a visibility hint and integer state, registered through ResultRegistry.
 */
package com.alvabex.feature.fantasy.sdk;

public interface ResultCallback {
    void onStateChanged(boolean userVisibleHint, int currentState);
}
