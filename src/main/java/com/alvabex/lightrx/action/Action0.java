/*
 * Callback with no arguments; schedulers run it, and SubscribeOnSubscriber implements it.
 */
package com.alvabex.lightrx.action;

public interface Action0 {

    public void call();
}
