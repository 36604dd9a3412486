/*
 * Click handler for the memory leak row. It shows a dialog listing the objects MemoryLeakMonitor
 * reports as leaked, with a dump button handled by MemoryDumpConfirmListener and a cancel button
 * that just closes it.
 */
package com.alvabex.feature.mine.developer;

import android.view.View;

import com.bytedance.article.common.monitor.MemoryLeakMonitor;
import com.ss.android.dialog.DialogFactory;

class MemoryDumpClickListener implements View.OnClickListener {
    final DeveloperSettingsFragment2 owner;

    MemoryDumpClickListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The list is read at click time, so it can differ from the count in the row title, which
        // was taken when the list was built.
        DialogFactory
                .createBuilder(owner.activity)
                .setTitle("内存泄露")
                .setMessage(MemoryLeakMonitor.getLeakedObjects().toString())
                .setPositiveButton("dump内存快照", new MemoryDumpConfirmListener(this))
                .setNegativeButton("取消", null)
                .show();
    }
}
