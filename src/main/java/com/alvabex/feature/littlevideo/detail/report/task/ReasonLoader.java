/*
 * Passes reason-loading results to a ReasonListener through a CallbackHandler bound to this
 * object. handleMsg sends a message whose obj is an Exception to onReasonsError and anything else
 * to onReasonsLoaded.
 */
package com.alvabex.feature.littlevideo.detail.report.task;

import android.os.Message;

import com.bytedance.common.utility.collection.CallbackHandler;
import com.alvabex.feature.littlevideo.detail.report.listener.ReasonListener;
import com.alvabex.feature.littlevideo.detail.report.model.ReportReason;

import java.util.List;

public class ReasonLoader implements CallbackHandler.MessageCallback {

    private ReasonListener listener;
    private CallbackHandler handler;

    public ReasonLoader(ReasonListener listener) {
        this.listener = listener;
        handler = new CallbackHandler(this);
    }

    @Override
    public void handleMsg(Message msg) {
        // Anything that is not an Exception is cast unchecked to a reason list. A null obj reaches
        // onReasonsLoaded as null, which ReportDialog answers with its default reasons.
        if(msg.obj instanceof Exception){
            listener.onReasonsError((Exception)msg.obj);
        }else {
            listener.onReasonsLoaded((List<ReportReason>) msg.obj);
        }
    }
}
