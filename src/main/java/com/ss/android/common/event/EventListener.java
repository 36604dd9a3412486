/*
 * A callback that takes any number of arguments and may return any result.
 */
package com.ss.android.common.event;

public interface EventListener {
    Object onEvent(Object... params);
}
