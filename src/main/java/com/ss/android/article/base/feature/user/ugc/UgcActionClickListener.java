/*
 * Click handler that reloads the video fragment's data, but only when a user is logged in;
 * otherwise the tap does nothing.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class UgcActionClickListener implements View.OnClickListener {

    final UgcVideoFragment owner;

    UgcActionClickListener(UgcVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!LoginHelper.isLoggedIn()) {
            return;
        }
        owner.loadData();
    }

}
