package com.handmark.pulltorefresh.library.layout;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class h {

    public static void a(View view, Drawable background) {
        ViewCompat.setBackground(view, background);
    }
}
