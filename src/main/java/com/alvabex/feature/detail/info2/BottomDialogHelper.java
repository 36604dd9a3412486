/*
 * Dialog container whose layout params span the parent's width, wrap the content height and pin
 * the dialog to the parent's bottom edge.
 */
package com.alvabex.feature.detail.info2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.common.dialog.ViewDialogContainer;

class BottomDialogHelper extends ViewDialogContainer {
    final StructuredInfoDialog owner;

    BottomDialogHelper(StructuredInfoDialog owner, Context context, ViewGroup parent) {
        super(context, parent);
        this.owner = owner;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams laps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        laps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        return laps;
    }
}
