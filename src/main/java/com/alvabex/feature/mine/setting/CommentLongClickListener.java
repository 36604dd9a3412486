/*
 * On a long press, builds a one-item dialog whose only choice, handled by CopyTextClickListener,
 * copies the activity's release info text.
 */
package com.alvabex.feature.mine.setting;

import android.content.Context;
import android.view.View;

import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

class CommentLongClickListener implements View.OnLongClickListener {

    final BaseSettingActivity activity;
    
    CommentLongClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialogBuilder builder = activity.mSettings.createAlertDialog((Context) activity);
        builder.setTitle(R.string.comment_dlg_op_title);
        List<String> list = new ArrayList<String>();
        list.add(activity.getString(R.string.comment_dlg_op_cppy));
        // The copy listener is given this object rather than the activity, and it reaches the
        // activity through this object's activity field.
        CopyTextClickListener copyTextClickListener = 
                new CopyTextClickListener(this);
        builder.setItems(list.toArray(new String[list.size()]), copyTextClickListener)
                .setCancelable(true).show();
        // Returning false reports the long press to the view as not consumed.
        return false;
    }
    
}
