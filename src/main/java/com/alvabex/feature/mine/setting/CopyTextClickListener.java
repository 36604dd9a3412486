/*
 * Copies the text currently shown in the activity's releaseInfoText view to the clipboard and
 * shows a confirmation toast.
 */
package com.alvabex.feature.mine.setting;

import android.content.DialogInterface;

import com.bytedance.common.utility.clipboard.ClipboardCompat;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class CopyTextClickListener implements DialogInterface.OnClickListener {

    final CommentLongClickListener parent;
    
    CopyTextClickListener(CommentLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item index is ignored because the dialog offers a single item, and the text is read
        // when the item is clicked, not when the dialog was built.
        ClipboardCompat.setText(parent.activity, "", parent.activity.releaseInfoText.getText());
        ToastUtils.showToast(parent.activity, R.string.clip_sucess);
    }
    
}
