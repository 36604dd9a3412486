/*
 * JsonApiRequest started by CopyDataRunnable. Its run() reaches the activity through the runnable
 * and the listener, requests permission to write external storage, then shows a completion toast.
 */
package com.alvabex.feature.mine.developer;

import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.ToastUtils;

class CopyDataTask extends JsonApiRequest {
    final CopyDataRunnable parent;

    CopyDataTask(CopyDataRunnable copyDataRunnable, String s) {
        super(s);
        parent = copyDataRunnable;
    }

    @Override
    public void run() {
        DeveloperSettingsFragment2.requestCopyPermission(parent.parent.owner.activity);
        ToastUtils.showToast(parent.parent.owner.activity, "拷贝完成");
    }
}
