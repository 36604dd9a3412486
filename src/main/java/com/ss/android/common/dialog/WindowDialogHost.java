package com.ss.android.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/** Shows the content as a window of its own, with the WindowManager params of getLayoutParams. */
public class WindowDialogHost extends DialogHost {

    private final WindowManager windowManager;
    private View content;

    public WindowDialogHost(Context context) {
        super(context, null);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    boolean add(View content) {
        if (content == null || windowManager == null || !(getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return false;
        }
        try {
            windowManager.addView(content, getLayoutParams());
            this.content = content;
            return true;
        } catch (RuntimeException e) {
            // The system may refuse the window type, for example without the overlay permission.
            return false;
        }
    }

    @Override
    void remove(View content) {
        if (content != null && content == this.content) {
            windowManager.removeViewImmediate(content);
            this.content = null;
        }
    }
}
