/*
 * Handles the copy dialog's only entry by putting the captured comment text on the clipboard
 * through ClipboardHelper, with the holder's activity as context. The which index is not read,
 * because the list built by CopyLongClickListener has one entry.
 */
package com.alvabex.feature.detail.update.comment2;

import android.content.DialogInterface;

import com.bytedance.common.utility.clipboard.ClipboardHelper;

class CopyDialogClickListener implements DialogInterface.OnClickListener {
    final CopyLongClickListener listener;
    final CharSequence content;

    CopyDialogClickListener(CopyLongClickListener copyLongClickListener, CharSequence charSequence) {
        this.listener = copyLongClickListener;
        this.content = charSequence;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardHelper.copyText(this.listener.holder.activity, "", this.content);
    }
}
