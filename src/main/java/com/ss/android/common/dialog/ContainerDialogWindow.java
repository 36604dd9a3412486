/*
 * Adds nothing to DialogWindow, so content is placed in the parent exactly as DialogContainer
 * does.
 */
package com.ss.android.common.dialog;

import android.content.Context;
import android.view.ViewGroup;

public class ContainerDialogWindow extends DialogWindow {

    public ContainerDialogWindow(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
