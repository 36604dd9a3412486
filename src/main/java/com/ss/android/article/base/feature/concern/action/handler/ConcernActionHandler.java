/*
 * Sends a concern query on a background thread and routes its outcome back to an attached
 * presenter. Both send methods build a ConcernQueryObj that carries the cursor from the last
 * delivered result. They pass it, with this object's CallbackHandler, to ConcernApiThread; with no
 * network they call the presenter's onCancel instead. The thread's reply arrives in handleMsg,
 * which forwards code 1005 as a result and 1006 as an error. detach drops the presenter, after
 * which replies are ignored.
 */
package com.ss.android.article.base.feature.concern.action.handler;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.collection.CallbackHandler;
import com.ss.android.article.base.feature.concern.action.ConcernActionCallbacks;
import com.ss.android.article.base.feature.concern.query.ConcernApiThread;
import com.ss.android.article.base.feature.concern.query.ConcernQueryObj;
import com.ss.android.common.applog.AppLog;

/**
 * 1.定义一个Handler 2.定义一个方法把ConcernAction发送出去
 */
public class ConcernActionHandler implements CallbackHandler.MessageCallback {

    private ConcernActionCallbacks.Listener presenter;
    private CallbackHandler handler;
    /**
     * Cursor taken from the last result handed to the presenter and sent with the next query; the
     * first query sends 0.
     */
    private long lastUpdateTime;

    public ConcernActionHandler(ConcernActionCallbacks.Listener presenter) {
        this.presenter = presenter;
        this.handler = new CallbackHandler(this);
        this.lastUpdateTime = 0;
    }

    /**
     * 发送接口调用
     *
     * @param context             context
     * @param categoryId          the category id
     * @param hasNet              whether to send the request
     * @param clientStreamRequest the feed type
     * @param concernId           可选 开头编号
     */
    public void sendAction(Context context, int categoryId,
                           boolean hasNet, int clientStreamRequest, Long concernId) {
        if (hasNet) {
            ConcernQueryObj queryObj = new ConcernQueryObj(categoryId, 1, clientStreamRequest, concernId, lastUpdateTime, AppLog.getClientId());
            new ConcernApiThread(this.handler, queryObj).startQuery();
        } else {
            if (this.presenter != null) {
                this.presenter.onCancel();
            }
        }
    }

    /**
     * 发送接口调用
     *
     * @param context             context
     * @param categoryId          the category id
     * @param hasNet              whether to send the request
     * @param clientStreamRequest the feed type
     * @param concernId           可选 开头编号
     * @param categoryName        添加关注类型
     */
    public void sendActionWithExtra(Context context, int categoryId, boolean hasNet, int clientStreamRequest, Long concernId, String categoryName) {
        if (hasNet) {
            ConcernQueryObj queryObj = new ConcernQueryObj(categoryId, 1, clientStreamRequest, concernId, lastUpdateTime, AppLog.getClientId());
            // Identical to sendAction except that the query also carries the category name to
            // follow.
            queryObj.setFollowCategory(categoryName);
            new ConcernApiThread(this.handler, queryObj).startQuery();
        } else {
            if (this.presenter != null) {
                this.presenter.onCancel();
            }
        }
    }

    /**
     * After this call handleMsg neither notifies anyone nor advances lastUpdateTime, so a late
     * reply is discarded.
     */
    public void detach() {
        if (this.presenter != null) {
            this.presenter = null;
        }
    }

    @Override
    public void handleMsg(Message m) {
        // The cast runs before the switch, so every message reaching this handler must carry a
        // ConcernQueryObj or null; any other object throws ClassCastException, even for codes that
        // fall to default.
        ConcernQueryObj obj = (ConcernQueryObj) m.obj;
        switch (m.what) {
            case 1005:
                if (this.presenter != null) {
                    // The cursor is advanced only while a presenter is attached, so the next query
                    // resumes after the last result that was actually delivered.
                    this.lastUpdateTime = obj.cursor;
                    this.presenter.onActionResult(obj);
                }
                break;
            case 1006:
                if (this.presenter != null) {
                    this.presenter.onError();
                }
                break;
            default:
                break;
        }
    }
}
