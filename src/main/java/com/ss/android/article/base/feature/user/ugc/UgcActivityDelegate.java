/*
 * Title bar listener for the header controller: back finishes the hosting activity, and the right
 * button starts sharing.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.app.Activity;

import com.ss.android.common.ui.view.TitleBarActionListener;

class UgcActivityDelegate extends TitleBarActionListener.SimpleListener {

    final UgcHeaderController controller;

    UgcActivityDelegate(UgcHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public void onBackClick() {
        // Back is ignored when the context is not an Activity, since there is nothing to finish.
        if (controller.context instanceof Activity) {
            ((Activity) controller.context).finish();
        }
    }

    @Override
    public void onRightClick() {
        controller.onShareClick();
    }

}
