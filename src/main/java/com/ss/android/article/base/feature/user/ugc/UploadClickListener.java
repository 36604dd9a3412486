/*
 * Sends clicks on the upload button (id ugc_upload_view) to UserHomeFragment.openUpload; clicks on
 * any other id are ignored.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

import com.zenretor.android.R;

class UploadClickListener implements View.OnClickListener {

    final UserHomeFragment owner;

    UploadClickListener(UserHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.ugc_upload_view:
                owner.openUpload();
                break;
        }
    }
}
