/*
 * A DialogContainer made from a context and parent view, adding nothing of its own.
 */
package com.ss.android.common.dialog;

import android.content.Context;
import android.view.ViewGroup;

public class AttachableDialogContainer extends DialogContainer {

    public AttachableDialogContainer(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
