/*
 * Places content in its parent exactly as DialogContainer does, at full width and wrapped height.
 */
package com.ss.android.common.dialog;

import android.content.Context;
import android.view.ViewGroup;

public class DialogWindow extends DialogContainer {

    public DialogWindow(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
