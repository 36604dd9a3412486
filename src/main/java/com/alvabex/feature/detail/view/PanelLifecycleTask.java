/*
 * Lifecycle callback that asks the emoticon panel to take input focus whenever the event fires.
 */
package com.alvabex.feature.detail.view;

import com.ss.android.common.app.LifecycleCallbacks;

class PanelLifecycleTask extends LifecycleCallbacks.Callback {
    final EmoticonKeyboardDialog mPanel;

    PanelLifecycleTask(EmoticonKeyboardDialog panel) {
        this.mPanel = panel;
    }

    @Override
    public void onLifecycleEvent() {
        mPanel.requestInputFocus();
    }
}
