/*
 * Background request task that dumps the heap: it toasts that the dump has started, calls
 * HeapDumper, then toasts either the saved path or a failure message from the returned pair.
 */
package com.alvabex.feature.mine.developer;

import android.support.v4.util.Pair;

import com.bytedance.article.common.monitor.HeapDumper;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ToastUtils;

class HprofDumpTask extends JsonApiRequest {
    final HprofDumpPermission owner;

    HprofDumpTask(HprofDumpPermission permission, String threadName) {
        super(threadName);
        this.owner = permission;
    }

    @Override
    public void run() {
        ToastUtils.showToast(BaseApplication.getInstance(), "正在dump内存快照...");
        Pair<Boolean, String> result = HeapDumper.dumpHprofData();
        // result.first tells success; result.second is shown only on success.
        ToastUtils.showToast(BaseApplication.getInstance(), "dump内存快照" + (result.first.booleanValue() ? "到: " + result.second : "失败"));
    }
}
