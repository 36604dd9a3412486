/*
 * Starts per-item action syncs and applies the server's answer back to the local SpipeItem.
 * dispatchAction and dispatchActionWithExtra first record the action locally through
 * ActionSettings.onActionDone. Then, only when logged in, they start a sync worker that reports
 * through this object's CallbackHandler. handleMsg turns what 1005, 1006 and 1033 into success
 * flags and calls applyActionResult. That method merges the returned counts into the item and
 * notifies ActionSettings.onActionStateChanged.
 */
package com.ss.android.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CallbackHandler;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.account.AccountBridge;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class ActionDispatcher implements CallbackHandler.MessageCallback {
    private WeakReference<Context> contextRef;
    protected final Handler handler;
    protected final Context appContext;
    protected SpipeItem currentItem;

    public ActionDispatcher(Context context) {
        this.currentItem = null;
        this.handler = new CallbackHandler(this);
        this.appContext = context.getApplicationContext();
        this.contextRef = new WeakReference<>(context);
        this.sourceSet = new HashSet<>();
        this.sourceSet.add("sina_weibo");
    }


    private HashSet<String> sourceSet;
    /**
     * The local record happens even when logged out, so UI state updates without a network round
     * trip. The final argument 1 becomes the worker's attempt count, so exactly one request is
     * made.
     */
    public void dispatchAction(int actionId, SpipeItem item, long adId) {
        String action = ModuleContainer.getModule(AccountBridge.class).getStringById(actionId);
        if (!StringUtils.isEmpty(action) && item != null) {
            long currentTimeMillis = System.currentTimeMillis();
            ActionSettings.getInstance().onActionDone(actionId, currentTimeMillis, item);
            if (LoginHelper.isLogin()) {
                new ActionSyncThread(this.appContext, this.handler, action, currentTimeMillis, item, adId, 1).start();
            }
        }
    }

    /**
     * Same flow as dispatchAction, but the video worker posts to the video action URL.
     */
    public void dispatchActionWithExtra(int actionId, SpipeItem item, Object obj, long adId) { //for video
        String action = ModuleContainer.getModule(AccountBridge.class).getStringById(actionId);
        if (!StringUtils.isEmpty(action) && item != null) {
            long currentTimeMillis = System.currentTimeMillis();
            ActionSettings.getInstance().onActionDone(actionId, currentTimeMillis, item);
            if (LoginHelper.isLogin()) {
                new VideoActionSyncThread(this.appContext, this.handler, action, currentTimeMillis, item, adId, 1).start();
            }
        }
    }

    /**
     * Stores a V3 action and uploads it when logged in.
     */
    public void sendItemAction(ItemActionV3 event, SpipeItem item) {
        // Each call creates a new ActionHandler, so the upload result goes to that instance's
        // handleMsg rather than to this dispatcher's.
        new ActionHandler(appContext).recordAction(event, item);
    }

    @Override
    public void handleMsg(Message msg) {
        boolean success = true;
        switch (msg.what) {
            case 1005:
                break;
            case 1006:
                success = false;
                break;
            // For a batch, each request's own resultCode decides success, for example a request
            // with resultCode 1006 is skipped. Any other message object under 1033 is ignored.
            case 1033:
                if (msg.obj instanceof ActionBatch) {
                    ActionBatch b = (ActionBatch) msg.obj;
                    int size = b.actions.size();
                    for (int index = 0; index < size; index++) {
                        ActionRequest request = b.actions.get(index);
                        applyActionResult(request.resultCode == 1005, request);
                    }
                    return;
                }
                return;
            default:
                return;
        }
        if (msg.obj instanceof ActionRequest) {
            applyActionResult(success, (ActionRequest) msg.obj);
        }
    }

    /**
     * Does nothing unless the sync succeeded and the action string maps to a positive code. When
     * the server flagged the request unsuccessful, listeners get false and no counts change.
     */
    private void applyActionResult(boolean success, ActionRequest request) {
        if (request != null && request.item != null && success) {
            boolean changed = false;
            int codeByName = ModuleContainer.getModule(AccountBridge.class).getCodeByName(request.action);
            if (codeByName > 0) {
                SpipeItem spipeItem = request.item;
                if (!request.success) {
                    ActionSettings.getInstance().onActionStateChanged(codeByName, request.timestamp, spipeItem, false);
                    return;
                }
                // A count of -1 means the response lacked it. Digg, bury and like counts only
                // grow: local 10 against server 8 stays 10, yet changed still becomes true.
                if (request.diggCount >= 0) {
                    if (spipeItem.mDiggCount < request.diggCount) {
                        spipeItem.mDiggCount = request.diggCount;
                    }
                    changed = true;
                }
                if (request.buryCount >= 0) {
                    if (spipeItem.mBuryCount < request.buryCount) {
                        spipeItem.mBuryCount = request.buryCount;
                    }
                    changed = true;
                }

                if(request.likeCount >= 0) {
                    if(spipeItem.mLikeCount < request.likeCount) {
                        spipeItem.mLikeCount = request.likeCount;
                    }
                    changed = true;
                }
                // Repin and comment counts are overwritten instead. If the user has repinned but
                // the server reports 0, the count is kept at 1 so it stays consistent with the
                // user's own repin.
                if (request.repinCount >= 0) {
                    spipeItem.mRepinCount = request.repinCount;
                    if (spipeItem.mUserRepin && spipeItem.mRepinCount <= 0) {
                        spipeItem.mRepinCount = 1;
                    }
                    changed = true;
                }
                if (request.commentCount >= 0) {
                    spipeItem.mCommentCount = request.commentCount;
                    changed = true;
                }
                ActionSettings.getInstance().onActionStateChanged(codeByName, request.timestamp, spipeItem, changed);
            }
        }
    }
}
