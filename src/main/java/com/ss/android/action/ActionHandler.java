/*
 * Stores an ItemActionV3 locally and, when logged in, uploads it with ActionBatchThread, which
 * reports back through this object's CallbackHandler. handleMsg maps what 1005 and 1006 to a
 * success flag and ignores other messages. Only a success removes the stored action, so a failed
 * upload leaves it saved.
 */
package com.ss.android.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.collection.CallbackHandler;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.SpipeItem;

public class ActionHandler implements CallbackHandler.MessageCallback {

    protected final Handler handler;
    protected final Context appContext;

    public ActionHandler(Context context) {
        handler = new CallbackHandler(this);
        appContext = context.getApplicationContext();
    }

    @Override
    public void handleMsg(Message msg) {
        boolean success = false;
        switch (msg.what) {
            case 1005:
                success = true;
                break;
            case 1006:
                success = false;
                break;
            default:
                return;
        }

        ItemActionV3 event = null;
        if (msg.obj instanceof ItemActionV3) {
            event = (ItemActionV3) msg.obj;
        }

        if (null != event && event.isValid()) {
            onActionResult(success, event);
        }
    }

    public void recordAction(final ItemActionV3 event, SpipeItem item) {
        if (null == event || !event.isValid()) {
            return;
        }

        // Saving comes before the upload attempt, so the action is kept even when logged out or
        // when the upload fails.
        ActionSettings.getInstance().sendActionWithItem(event, item);

        if (null != appContext && LoginHelper.isLogin()) {
            new ActionBatchThread(appContext, handler, event).start();
        }
    }


    /**
     * Removing on success only means a failed or missing result never drops an action that was not
     * delivered.
     */
    private void onActionResult(boolean success, final ItemActionV3 event) {
        if (success) {
            if (event != null && event.isValid()) {
                ActionSettings.getInstance().cancelAction(event);
            }
        }
    }
}
