/*
 * Submits a new nickname from ModifyNameActivity. It checks the text and its length bounds and
 * requires a network, then posts a ModifyNameEvent on the message bus and closes the activity
 * instead of saving anything itself.
 */
package com.ss.android.article.base.feature.user.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.article.common.api.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

class ModifyNameClickListener implements View.OnClickListener {

    final ModifyNameActivity activity;

    ModifyNameClickListener(ModifyNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String name = activity.nameEdit.getText().toString();
        // Bad input returns without any message. The length checked is the activity's nameLength
        // field, not name.length(), and both bounds are inclusive.
        if (TextUtils.isEmpty(name) || activity.nameLength < activity.minLength || activity.nameLength > activity.maxLength) {
            return;
        }
        // When offline a toast is shown and the activity stays open, so the typed name is kept.
        if (!NetworkUtils.isNetworkAvailable()) {
            UIUtils.showToast(activity, Toast.LENGTH_SHORT, R.string.ss_error_no_connections);
            return;
        }
        MessageBus.post(new ModifyNameEvent(activity.userId, name));
        activity.finish();
    }
}
