package com.handmark.pulltorefresh.library.a;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class h {

    /**
     * Runs the action on the view's next animation frame.
     */
    public static void a(View view, Runnable action) {
        ViewCompat.postOnAnimation(view, action);
    }
}
