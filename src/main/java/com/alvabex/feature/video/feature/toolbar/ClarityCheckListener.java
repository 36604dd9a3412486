/*
 * Forwards each change of the bottom toolbar's danmu switch to
 * BottomToolbarListener.onClarityListToggle with the new checked state, and does nothing while no
 * listener is set.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.widget.CompoundButton;

class ClarityCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final BottomToolbar toolbar;

    ClarityCheckListener(BottomToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (toolbar.listener != null) {
            toolbar.listener.onClarityListToggle(isChecked);
        }
    }
}
