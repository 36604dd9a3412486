/*
 * Watches the comment box of a PublishCommentDialog. After each edit it saves the draft, enables
 * the publish button only for non-blank text, cuts the text to 50 characters, and turns auto-play
 * off through DetailGlobals.
 */
package com.alvabex.feature.littlevideo.detail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class CommentTextWatcher implements TextWatcher {
    final PublishCommentDialog dialog;

    CommentTextWatcher(PublishCommentDialog publishCommentDialog) {
        this.dialog = publishCommentDialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean publishEnabled = true;
        String oldComment = this.dialog.commentEdit.getText().toString();
        // The draft is saved on every edit, so text typed before the dialog closes survives even
        // without a dismiss.
        this.dialog.saveDraft();
        // Blank means empty after trimString, so text made only of spaces keeps the publish button
        // disabled.
        if (TextUtils.isEmpty(StringUtils.trimString(this.dialog.commentEdit.getText().toString()))) {
            this.dialog.setPublishEnabled(false);
        } else {
            this.dialog.setPublishEnabled(true);
            // Comments are limited to 50 characters
            if (oldComment.length() > 50) {
                ToastUtils.showToast(this.dialog.context, R.string.comment_limit);
                // setText fires afterTextChanged again; that second pass sees exactly 50
                // characters and does not cut again. For example, 53 typed characters show the
                // toast once, and the text is cut to 50 with the cursor at the end.
                this.dialog.commentEdit.setText(oldComment.substring(0, 50));
                this.dialog.commentEdit.setSelection(50);
            }
            PublishCommentDialog publishCommentDialog = this.dialog;
            if (oldComment.length() == 0) {
                publishEnabled = false;
            }
            publishCommentDialog.setPublishEnabled(publishEnabled);
            // Auto-play stays off while the user has text in the box.
            DetailGlobals.setAutoPlay(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
