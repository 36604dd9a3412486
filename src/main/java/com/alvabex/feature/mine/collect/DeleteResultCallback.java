/*
 * Receives the result of the clear-all deletion and reaches the activity through the two outer
 * listeners. Only result code 2 does anything: it shows a delete-failed toast. Every other code is
 * ignored, as are errorTip and result.
 */
package com.alvabex.feature.mine.collect;

import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class DeleteResultCallback implements ResultCallback<Void> {
    final ClearConfirmListener outer;

    DeleteResultCallback(ClearConfirmListener outer) {
        this.outer = outer;
    }


    @Override
    public void onResult(int what, String errorTip, Void result) {
        switch (what) {
            case 2:
                ToastUtils.showToast(outer.outer.activity, outer.outer.activity.getString(R.string.delete_fail));
                break;
            default:
                break;
        }
    }
}
