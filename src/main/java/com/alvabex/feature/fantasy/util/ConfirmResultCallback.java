/*
 * Registry callback that shows the message for msgId as a toast only when state is false, then
 * shows the host overlay in both cases.
 */
package com.alvabex.feature.fantasy.util;

import com.alvabex.feature.fantasy.sdk.ResultCallback;

class ConfirmResultCallback implements ResultCallback {
    final ConfirmClickListener outer;

    ConfirmResultCallback(ConfirmClickListener listener) {
        this.outer = listener;
    }

    @Override
    public void onStateChanged(boolean state, int msgId) {
        if (!state) {
            ToastUtils.showToastById(outer.context, msgId);
        }
        outer.host.show();
    }
}
