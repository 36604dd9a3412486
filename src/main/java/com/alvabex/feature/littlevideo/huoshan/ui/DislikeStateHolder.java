/*
 * Describes per-item dislike state and a provider that supplies it; DEFAULT_STATE is one shared
 * instance with enabled false.
 */
package com.alvabex.feature.littlevideo.huoshan.ui;

import com.ss.android.model.ItemIdInfo;

public interface DislikeStateHolder {

    State2 DEFAULT_STATE = new State2(false);

    public interface StateProvider {

        public State2 getState();

    }

    public static class State2 {

        public boolean enabled = true;

        public boolean reported;

        public ItemIdInfo itemInfo;

        /**
         * The argument overrides the field's default of true.
         */
        State2(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
