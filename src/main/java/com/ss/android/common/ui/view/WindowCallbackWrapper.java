package com.ss.android.common.ui.view;

import android.view.Window;

/** Passes every window callback on to the wrapped one; subclasses intercept what they need. */
public class WindowCallbackWrapper extends android.support.v7.view.WindowCallbackWrapper {

    private final Window.Callback wrapped;

    public WindowCallbackWrapper(Window.Callback wrapped) {
        super(wrapped);
        this.wrapped = wrapped;
    }

    public Window.Callback getWrappedCallback() {
        return wrapped;
    }
}
