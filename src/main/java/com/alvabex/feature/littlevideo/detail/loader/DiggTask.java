/*
 * Callable built by DiggController.requestDigg: call() sends the digg action, "1" to digg and "0"
 * to undigg, and wraps the API reply in a DetailDiggModel whose flag is true only for "1".
 */
package com.alvabex.feature.littlevideo.detail.loader;

import android.text.TextUtils;

import com.alvabex.feature.littlevideo.detail.ItemActionApi;
import com.alvabex.feature.littlevideo.detail.entity.DetailDiggModel;

import java.util.concurrent.Callable;

class DiggTask implements Callable {
    final long itemId;
    final String action;
    final DiggController owner;

    DiggTask(DiggController owner, long itemId, String action) {
        this.owner = owner;
        this.itemId = itemId;
        this.action = action;
    }

    @Override
    public Object call() {
        return new DetailDiggModel(itemId, ItemActionApi.updateDigg(itemId, action),
                TextUtils.equals("1", action));
    }
}
