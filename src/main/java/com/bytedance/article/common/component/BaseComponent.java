/*
 * Default Component: onInit does nothing, onFinish marks the shared state loaded, and tag holds
 * the runtime class's simple name for subclasses.
 */
package com.bytedance.article.common.component;

import android.content.Context;

public class BaseComponent implements Component {
    protected State2 state = new State2();
    protected final String tag = getClass().getSimpleName();

    @Override
    public State2 getState() {
        return state;
    }

    @Override
    public void onInit(Context context) {
    }

    @Override
    public void onFinish() {
        state.loaded = true;
    }
}
