/*
 * Click handler that opens a list dialog of simulated network types; the chosen index goes to
 * NetworkTypeSelectListener, whose mapping follows this array's order, with the last entry turning
 * simulation off.
 */
package com.alvabex.feature.mine.developer;

import android.view.View;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;

class NetworkTypeDialogClick implements View.OnClickListener {
    final DeveloperSettingsFragment2 settings;

    NetworkTypeDialogClick(DeveloperSettingsFragment2 fragment) {
        this.settings = fragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialogBuilder(this.settings.activity).setTitle("选择网络类型").setItems(new String[]{"None", "移动网络", "2G", "3G", "4G", "wifi", "关闭模拟网络"}, new NetworkTypeSelectListener(this)).show();
    }
}
