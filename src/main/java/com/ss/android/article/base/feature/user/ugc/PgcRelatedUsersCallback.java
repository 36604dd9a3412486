/*
 * Receives the related-accounts list for a profile header. When the load succeeds while the follow
 * button is selected, it hands the list to the header's adapter, reveals the show-related button,
 * moves the follow button aside and opens or closes the related panel. Every value it reads or
 * changes lives on the UgcHeaderController passed in at construction.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ResultCallback;
import com.zenretor.android.R;

import java.util.List;

class PgcRelatedUsersCallback implements ResultCallback<List<PgcUser>> {

    final UgcHeaderController ugcHost;

    PgcRelatedUsersCallback(UgcHeaderController host) {
        ugcHost = host;
    }

    @Override
    public void onResult(int errorCode, String errorTips, List<PgcUser> data) {
        // Drops the result when the header has no context, its host is missing or destroyed, or
        // there is no adapter to fill, so a reply that arrives after teardown changes nothing.
        if (ugcHost.context != null && ugcHost.host != null && !ugcHost.host.isDestroyed() && ugcHost.relatedAdapter != null) {
            if (ugcHost.showRelatedButton != null && ugcHost.showRelatedButton.getVisibility() == View.VISIBLE) {
                return; // 相关推荐按钮已显示
            }

            // Only acts on success (code 1) while following. The list goes to the adapter as received, with no check
            // for null or empty.
            if (errorCode == 1 && ugcHost.concernButton.isSelected()) {
                ugcHost.relatedAdapter.setUsers(data);
                UIUtils.setViewVisibility(ugcHost.showRelatedButton, View.VISIBLE);
                // The third margin argument becomes 36dp to leave room for the show-related
                // button; UgcButtonClickListener sets it back to 0 when unfollowing.
                UIUtils.updateLayoutMargin(ugcHost.concernButton, -3, -3, DimenUtils.dpToPx(36f), -3);
                if (ugcHost.concernButton != null) {
                    ugcHost.concernButton.setBackgroundDrawable(ugcHost.context.getResources().getDrawable(R.drawable.pgc_concern_btn_show_related_bg));
                }

                DimenUtils.startDrawableAnimation(ugcHost.showRelatedButton);

                // expandRelated gets true only when isHeaderCollapsed is false.
                ugcHost.expandRelated(!ugcHost.isHeaderCollapsed);
            }
        }
    }
}
