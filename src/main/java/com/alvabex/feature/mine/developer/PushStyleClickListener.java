/*
 * Opens a list dialog of three push styles, marking the current one with a trailing star, and
 * passes the tapped position to PushStyleSelectListener to save.
 */
package com.alvabex.feature.mine.developer;

import android.view.View;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;

class PushStyleClickListener implements View.OnClickListener {

    final DeveloperSettingsFragment2 owner;

    PushStyleClickListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String[] items = null;
        // Each stored style code stars one item: 0 stars the first, 11 the second, 21 the third;
        // any other code matches no case.
        switch (owner.appSettings.getPushStyle()) {
            case 0:
                items = new String[]{"系统样式        *", "新样式1", "新样式21"};
                break;
            case 11:
                items = new String[]{"系统样式", "新样式1        *", "新样式21"};
                break;
            case 21:
                items = new String[]{"系统样式", "新样式1", "新样式21        *"};
                break;
            default:
        }

        new AlertDialogBuilder(owner.activity)
                .setItems(items, new PushStyleSelectListener(this))
                .setTitle("Push样式").show();
    }
}
