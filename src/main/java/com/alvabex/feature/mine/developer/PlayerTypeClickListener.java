/*
 * Shows a list dialog of four player choices for the player type row. The order of the items must
 * match PlayerTypeSelectListener, which stores the chosen position minus one. The row's TestItem
 * is kept so the selection handler can rewrite that row's title.
 */
package com.alvabex.feature.mine.developer;

import android.view.View;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;

class PlayerTypeClickListener implements View.OnClickListener {
    final DeveloperSettingsFragment2 owner;
    final DeveloperSettingsFragment2.TestItem item;

    PlayerTypeClickListener(DeveloperSettingsFragment2 owner, DeveloperSettingsFragment2.TestItem testItem) {
        this.owner = owner;
        item = testItem;
    }

    @Override
    public void onClick(View v) {
        new AlertDialogBuilder(owner.activity)
                .setTitle("选择播放器类型")
                .setItems(new String[]{"服务端控制", "IJK", "Android", "TT Player"}, new PlayerTypeSelectListener(this))
                .show();
    }
}
