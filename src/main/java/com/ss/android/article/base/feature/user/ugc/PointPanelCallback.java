/*
 * Action-dialog callback registered by PointPanelClickListener. Only follow changes do anything;
 * the other hooks are left empty.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.support.v4.app.Fragment;

import com.ss.android.article.base.feature.action.VideoActionHelper;

class PointPanelCallback implements VideoActionHelper.ActionCallback {

    final PointPanelClickListener parentListener;

    PointPanelCallback(PointPanelClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFollowChanged(boolean b) {
        // Inside a UgcActivity, the new follow flag is passed to setShowHeader on the user home
        // fragment found by tag. Other contexts ignore the change.
        if (parentListener.holder.context instanceof UgcActivity) {
            UgcActivity activity = (UgcActivity) parentListener.holder.context;
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag_user_home_fragment");
            if (fragment instanceof UserHomeFragment) {
                ((UserHomeFragment) fragment).setShowHeader(b);
            }
        }
    }

    @Override
    public void onCopy() {

    }

    @Override
    public void onCancel() {

    }

}
