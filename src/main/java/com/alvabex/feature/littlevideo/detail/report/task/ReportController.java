/*
 * Hands report tasks to ApiExecutor together with this controller's CallbackHandler, then turns
 * the resulting message into a listener callback. handleMsg treats an Exception in msg.obj as
 * failure. Anything else there counts as success, including null or Boolean.FALSE.
 */
package com.alvabex.feature.littlevideo.detail.report.task;

import android.os.Message;

import com.bytedance.common.utility.collection.CallbackHandler;
import com.alvabex.feature.littlevideo.detail.ApiExecutor;
import com.alvabex.feature.littlevideo.detail.report.listener.ReportResultListener;

public class ReportController implements CallbackHandler.MessageCallback {

    private CallbackHandler handler;
    private ReportResultListener listener;

    public ReportController(ReportResultListener listener){
        handler = new CallbackHandler(this);
        this.listener = listener;
    }

    @Override
    public void handleMsg(Message msg) {
        if(msg.obj instanceof Exception){
            listener.onFailure((Exception)msg.obj);
        }else {
            listener.onSuccess();
        }
    }

    public void submitComment(String groupId, String text, String reportType){
        ReportReasonTask task = new ReportReasonTask(this,groupId,text,reportType);
        // Both submit methods tag their work with the same message id, 1001, so handleMsg cannot
        // tell which kind of report produced a message.
        ApiExecutor.getInstance().execute(handler,task,1001);
    }

    public void submitUser(long commentId, long userId, String reportType, String groupId, String text){
        ReportCommentTask task = new ReportCommentTask(this,commentId,userId,reportType,groupId,text);
        ApiExecutor.getInstance().execute(handler,task,1001);
    }
}
