/*
 * Click listener that, like ReloadClickListener, sends every tap to the controller's onFansClick
 * without inspecting the view.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {

    final UgcHeaderController ugcHost;

    RetryClickListener2(UgcHeaderController host) {
        ugcHost = host;
    }

    @Override
    public void onClick(View view) {
        ugcHost.onFansClick();
    }
}
