package com.ss.android.module.subscribe;

/**
 * The subscribe module's service as it is registered in the container: the same contract as
 * SubscribeManager, so a lookup by either type finds the one implementation.
 */
public interface SubscribeService extends SubscribeManager {
}
