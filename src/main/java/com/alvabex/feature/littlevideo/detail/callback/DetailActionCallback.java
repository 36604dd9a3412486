/*
 * Callback that receives either a loaded DetailAction with its play, share and digg counts, or the
 * exception that stopped the load.
 */
package com.alvabex.feature.littlevideo.detail.callback;

import com.alvabex.feature.littlevideo.detail.entity.DetailAction;

public interface DetailActionCallback {
    void onActionError(Exception e);

    void onActionLoaded(DetailAction detailAction);
}
