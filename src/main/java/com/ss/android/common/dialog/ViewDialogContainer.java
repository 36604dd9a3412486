/*
 * Same as DialogContainer: content is added to the given parent with the default params.
 */
package com.ss.android.common.dialog;

import android.content.Context;
import android.view.ViewGroup;

public class ViewDialogContainer extends DialogContainer {

    public ViewDialogContainer(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
