/*
 * Click listener that sends every tap to the controller's onFollowCountClick; the tapped view
 * itself is not inspected.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class ShowEmptyClickListener implements View.OnClickListener {

    final UgcHeaderController ugcHost;

    ShowEmptyClickListener(UgcHeaderController host) {
        ugcHost = host;
    }

    @Override
    public void onClick(View view) {
        ugcHost.onFollowCountClick();
    }

}
