/*
 * Contract for components with init and finish callbacks and a State2 object holding loaded and
 * failed flags.
 */
package com.bytedance.article.common.component;

import android.content.Context;

public interface Component {

    void onInit(Context context);

    void onFinish();

    State2 getState();

    class State2 {
        public boolean loaded = false;
        public boolean failed = false;
    }

}
