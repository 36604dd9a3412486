/*
 * A DialogContainer that also offers getContentLayoutParams, which returns just what
 * getLayoutParams returns, built by createLayoutParams.
 */
package com.ss.android.common.dialog;

import android.content.Context;
import android.view.ViewGroup;

public class DialogHost extends DialogContainer {

    public DialogHost(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public ViewGroup.LayoutParams getContentLayoutParams() {
        return getLayoutParams();
    }
}
