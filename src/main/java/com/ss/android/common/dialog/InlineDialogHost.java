/*
 * Sends createLayoutParams through createContentLayoutParams, so a subclass that overrides the
 * latter shapes the params DialogContainer uses when it adds content.
 */
package com.ss.android.common.dialog;

import android.content.Context;
import android.view.ViewGroup;

/** A DialogHost whose layout params are called the content's. */
public class InlineDialogHost extends DialogHost {

    public InlineDialogHost(Context context, ViewGroup parent) {
        super(context, parent);
    }

    protected ViewGroup.LayoutParams createContentLayoutParams() {
        // Must call super.createLayoutParams here, because calling createLayoutParams would come
        // back to this method without end.
        return super.createLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        return createContentLayoutParams();
    }
}
