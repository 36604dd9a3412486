package com.alvabex.storage.sp.observer;

/**
 * Told of each change of the setting it is registered on.
 */
public abstract class ValueObserver<T> {

    public void onValueChanged(T oldValue, T newValue) {
    }
}
