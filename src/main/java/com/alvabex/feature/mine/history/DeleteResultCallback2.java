/*
 * Receives the result of a server-side history delete and, when showFailToast is set, shows the
 * delete-failed toast for code 2; every other code is ignored.
 */
package com.alvabex.feature.mine.history;

import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class DeleteResultCallback2
    implements ResultCallback<Void>
{
    final PlayHistoryFragment owner;
    final boolean showFailToast;

    DeleteResultCallback2(PlayHistoryFragment player, boolean flag)
    {
        owner = player;
        showFailToast = flag;
    }

    @Override
    public void onResult(int code, String message, Void result)
    {
        switch (code)
        {
        case 2:
            if (showFailToast)
                ToastUtils.showToast(owner.context, owner.context.getString(R.string.delete_fail));
            break;
        default:
            break;
        }
    }
}
