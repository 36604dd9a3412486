/*
 * Responds to a switch toggle by opening a single-choice dialog of four cell styles, with the
 * stored style preselected, and passes the pick to ActionBarStyleClickListener.
 */
package com.alvabex.feature.mine.developer;

import android.content.Context;
import android.widget.CompoundButton;

import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.dialog.DialogFactory;

class ActionBarStyleDialogListener implements CompoundButton.OnCheckedChangeListener {

    final DeveloperSettingsFragment2 owner;

    ActionBarStyleDialogListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AlertDialogBuilder builder = DialogFactory.createBuilder((Context) owner.activity);
        // Falls back to 0, the first option, when nothing is stored yet; the dialog opens whether
        // the switch was turned on or off.
        int v = DebugPreferences.getInstance().getInt("video_action_bar_style", 0);

        builder.setTitle("Cell样式优化").setSingleChoiceItems(new String[]{"对照组", "分享样式", "样式一", "样式二"}
                , v, new ActionBarStyleClickListener(this));
        builder.show();
    }
}
