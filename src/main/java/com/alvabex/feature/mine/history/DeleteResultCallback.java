/*
 * Reports the result of a clear-all history request: only result code 2 shows a failure toast, and
 * every other code is ignored.
 */
package com.alvabex.feature.mine.history;

import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class DeleteResultCallback implements ResultCallback<Void> {
    final ConfirmDeleteListener parent;

    DeleteResultCallback(ConfirmDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int code, String message, Void aVoid) {
        switch (code) {
            case 2:
                // The activity is reached through the confirm listener and then its toolbar
                // listener.
                ToastUtils.showToast(parent.parent.activity, parent.parent.activity.getString(R.string.delete_fail));
                break;
            default:
                break;
        }
    }
}
