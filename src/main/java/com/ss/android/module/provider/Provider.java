/*
 * Supplies a value whose type the caller infers at each call.
 */
package com.ss.android.module.provider;

public interface Provider {
    <T> T get();
}
