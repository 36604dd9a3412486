/*
 * Click handler that opens a list dialog of four SIM carrier choices; the selected index goes to
 * SimTypeSelectListener, which maps it by this array's order.
 */
package com.alvabex.feature.mine.developer;

import android.view.View;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;

class SimTypeDialogClick implements View.OnClickListener {
    final DeveloperSettingsFragment2 settings;

    SimTypeDialogClick(DeveloperSettingsFragment2 fragment) {
        this.settings = fragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialogBuilder(this.settings.activity).setTitle("选择网络类型").setItems(new String[]{"移动", "联通", "电信", "无法识别"}, new SimTypeSelectListener(this)).show();
    }
}
