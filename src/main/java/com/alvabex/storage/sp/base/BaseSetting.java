/*
 * Base for settings that read their current value through getValue and hold a single value
 * observer slot.
 */
package com.alvabex.storage.sp.base;

import com.alvabex.storage.sp.item.SharedPrefItem;
import com.alvabex.storage.sp.observer.ValueObserver;

public abstract class BaseSetting<T> implements SharedPrefItem<T> {
    protected ValueObserver<T> valueChangeCallback;

    public T get() {
        return getValue();
    }

    public void registerObserver(ValueObserver<T> observer) {
        // Replaces any observer already set, since only one is held.
        valueChangeCallback = observer;
    }

    public void removeObserver(ValueObserver<T> observer) {
        // Clears the slot only when the same instance is passed, so removing a stale observer
        // leaves a newer one in place.
        if (valueChangeCallback == observer) {
            valueChangeCallback = null;
        }
    }
}
