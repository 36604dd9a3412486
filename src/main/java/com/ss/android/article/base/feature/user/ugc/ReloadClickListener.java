/*
 * Click listener that sends every tap on its view to the controller's onFansClick, without looking
 * at which view was tapped.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final UgcHeaderController ugcHost;

    ReloadClickListener(UgcHeaderController host) {
        ugcHost = host;
    }

    @Override
    public void onClick(View v) {
        ugcHost.onFansClick();
    }

}
