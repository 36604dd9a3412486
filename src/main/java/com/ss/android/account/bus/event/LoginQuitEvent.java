/*
 * Marker event with no fields; its type alone carries the meaning.
 */
package com.ss.android.account.bus.event;

public class LoginQuitEvent {
}
