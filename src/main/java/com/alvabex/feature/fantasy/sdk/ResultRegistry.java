/*
 * Optional host registry given to FantasySdk.init that accepts ResultCallback instances.
 */
package com.alvabex.feature.fantasy.sdk;

public interface ResultRegistry {
    void register(ResultCallback callback);
}
