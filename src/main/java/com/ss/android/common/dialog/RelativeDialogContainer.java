/*
 * Uses DialogContainer unchanged, so content gets plain match-width, wrap-height ViewGroup params.
 */
package com.ss.android.common.dialog;

import android.content.Context;
import android.view.ViewGroup;

public class RelativeDialogContainer extends DialogContainer {

    public RelativeDialogContainer(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
