package com.ss.android.common.dialog;

import android.app.Activity;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

/** A floating in-window dialog of the detail page; it handles the messages of its own handler. */
public abstract class FloatDialog extends BaseDialog implements WeakHandler.IHandler {

    public FloatDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void handleMsg(Message msg) {
    }

    /** The page moved to another article: the dialog about the old one closes. */
    public void onArticleChanged(int code, boolean animate) {
        dismiss(code, animate);
    }
}
