package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.util.ResultCallback;

import java.util.List;

/**
 * Result of following the user from the header: when the server sends recommended users with a
 * successful follow (code 1), they fill the header's related-users row, which is shown.
 */
class FollowStateListener implements ResultCallback<List<PgcUser>> {
    final UgcHeaderController controller;

    FollowStateListener(UgcHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int code, String text, List<PgcUser> users) {
        if (code != 1 || users == null || users.isEmpty() || controller.relatedAdapter == null) {
            return;
        }
        controller.relatedAdapter.setUsers(users);
        controller.relatedCount = users.size();
        controller.refreshRelatedAdapter();
        UIUtils.setViewVisibility(controller.relatedLayout, View.VISIBLE);
    }
}
