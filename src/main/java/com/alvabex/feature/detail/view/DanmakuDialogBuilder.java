/*
 * Inline dialog host for DanmakuListDialog that changes only the content layout of the base host:
 * full width, height wrapping the content, aligned to the parent's bottom edge.
 */
package com.alvabex.feature.detail.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.common.dialog.InlineDialogHost;

class DanmakuDialogBuilder extends InlineDialogHost {

    final DanmakuListDialog dialog;

    DanmakuDialogBuilder(DanmakuListDialog dialog, Context context, ViewGroup decor) {
        super(context, decor);

        this.dialog = dialog;
    }

    @Override
    protected ViewGroup.LayoutParams createContentLayoutParams() {
        // Each call builds fresh params, so changing one returned instance does not affect later
        // calls.
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        return contentLayoutParams;
    }

}
