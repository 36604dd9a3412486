/*
 * A long press on a comment's text opens a cancelable dialog built by the settings'
 * createAlertDialog, whose single copy entry hands the text to CopyDialogClickListener. Both
 * branches return true, so the long press is consumed even when no item is bound.
 */
package com.alvabex.feature.detail.update.comment2;

import android.content.Context;
import android.view.View;

import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.zenretor.android.R;

class CopyLongClickListener implements View.OnLongClickListener {
    final UpdateItemHolder holder;

    CopyLongClickListener(UpdateItemHolder updateItemHolder) {
        this.holder = updateItemHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.holder.item != null) {
            // The text is captured when the dialog opens, so copying uses it even if the row is
            // rebound before the user picks the entry.
            String content = this.holder.item.content;
            AlertDialogBuilder builder = this.holder.settings.createAlertDialog((Context) this.holder.activity);
            builder.setTitle(R.string.comment_dlg_op_title);
            builder.setItems(new String[]{this.holder.activity.getString(R.string.comment_dlg_op_cppy)}, new CopyDialogClickListener(this, content));
            builder.setCancelable(true);
            builder.show();
            return true;
        }
        return true;
    }
}
