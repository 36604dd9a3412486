/*
 * Confirm button of the upload-disabled dialog built by SettingsCallback. It sets RESULT_CANCELED
 * with ugc_user_upload_disabled true on the activity's result, then closes the activity.
 */
package com.ss.android.mediamaker.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class UploadDisabledClickListener implements DialogInterface.OnClickListener {
    final SettingsCallback parent;

    UploadDisabledClickListener(SettingsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("ugc_user_upload_disabled", true);
        parent.fragment.getActivity().setResult(Activity.RESULT_CANCELED, intent);
        parent.fragment.finishActivity();
    }
}
