/*
 * Toast handler that routes every toast to CustomToast.show; only the text and the duration,
 * narrowed to int, are passed on.
 */
package com.ss.android.article.base.app;

import android.content.Context;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.CustomToast;

/**
 * Shows toast.
 */
class ToastShower implements UIUtils.ToastHandler {
    final BaseApplication host;

    ToastShower(BaseApplication application) {
        this.host = application;
    }

    @Override
    public boolean showToast(Context context, int type, CharSequence text, long duration, int xOffset) {
        return CustomToast.show(null, 0, text, (int) duration);
    }
}
