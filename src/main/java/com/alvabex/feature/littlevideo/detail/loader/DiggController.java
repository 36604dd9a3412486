/*
 * Sends digg and undigg requests for an item through ApiExecutor and turns the replies, delivered
 * on a WeakHandler, into DetailAction updates for a DetailActionCallback. Each direction owns one
 * bit in pendingFlags, so a repeat tap is dropped until its reply comes back, while a digg and an
 * undigg can be in flight together. Replies update CommentCache under the id given to setItemId
 * before the callback is told.
 */
package com.alvabex.feature.littlevideo.detail.loader;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.littlevideo.detail.ApiExecutor;
import com.alvabex.feature.littlevideo.detail.CommentCache;
import com.alvabex.feature.littlevideo.detail.callback.DetailActionCallback;
import com.alvabex.feature.littlevideo.detail.entity.DetailAction;
import com.alvabex.feature.littlevideo.detail.entity.DetailDiggModel;
import com.alvabex.feature.littlevideo.detail.entity.Media;

public class DiggController implements WeakHandler.MessageCallback {
    private WeakHandler handler;
    private DetailActionCallback callback;
    // bit set of requests still in flight, one bit per message what
    private int pendingFlags;
    /**
     * Key for CommentCache; it stays -1 until setItemId is called, so set it before any reply
     * arrives.
     */
    private long itemId = -1;

    public DiggController(DetailActionCallback callback) {
        this.callback = callback;
        this.handler = new WeakHandler(this);
        this.pendingFlags = 0;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void unDigg(long id) {
        // Bit 1 guards undigg: a second call while the first is in flight returns without sending
        // a request.
        if ((pendingFlags & 1) == 0) {
            pendingFlags |= 1;
            requestDigg(id, "0", 1);
        }
    }

    public void digg(long id) {
        if ((pendingFlags & 8) == 0) {
            pendingFlags |= 8;
            requestDigg(id, "1", 8);
        }
    }

    public void requestDigg(final long id, final String action, int flag) {
        ApiExecutor.getInstance().execute(handler, new DiggTask(this, id, action), flag);
    }

    @Override
    public void handleMsg(Message msg) {
        // The bit named by msg.what is cleared first, so an error reply also frees that direction
        // for the next tap.
        pendingFlags &= (~msg.what);

        if (msg.obj instanceof Exception) {
            callback.onActionError((Exception) msg.obj);
        } else if (msg.what == 8 || msg.what == 1) {
            DetailDiggModel digg = (DetailDiggModel) msg.obj;
            CommentCache.getInstance().updateDiggStats(itemId, digg);

            DetailAction action = new DetailAction();
            action.setId(digg.id);

            // If the cache holds no Media for this item and id, the callback is not called at all.
            Media media = CommentCache.getInstance().getMedia(itemId, digg.id);
            if (media != null) {
                if (media.getItemStats() != null) {
                    action.setDiggCount(media.getItemStats().getDiggCount());
                    action.setShareCount(media.getItemStats().getShareCount());
                }
                action.setUserDigg(media.getUserDigg());
                callback.onActionLoaded(action);
            }
        } else {
            DetailAction diggModel = (DetailAction) msg.obj;
            CommentCache.getInstance().fillActionStats(itemId, diggModel);
            callback.onActionLoaded(diggModel);
        }
    }

}
