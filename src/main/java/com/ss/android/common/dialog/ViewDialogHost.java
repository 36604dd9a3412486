/*
 * Adds attach as another name for attachTo, which moves any shown content to the new parent.
 */
package com.ss.android.common.dialog;

import android.content.Context;
import android.view.ViewGroup;

public class ViewDialogHost extends DialogHost {

    public ViewDialogHost(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public void attach(ViewGroup parent) {
        attachTo(parent);
    }
}
