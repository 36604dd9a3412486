/*
 * Opens a user's page when a list row is tapped. It first checks that the position lies within the
 * block's users and that the entry is not null. It then logs enter_pgc, stores the position in
 * selectedPosition and starts UgcActivity.
 */
package com.ss.android.article.base.feature.concern.block;

import android.view.View;

import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter.OnItemClickListener;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;

class UserItemClickListener implements OnItemClickListener {

    final UgcListViewBlock block;

    UserItemClickListener(UgcListViewBlock block) {
        this.block = block;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (block.users != null && position >= 0 && position < block.users.size() && block.users.get(position) != null) {
            PgcUser user = block.users.get(position);
            AppLogger2.onEvent("enter_pgc",
                    EventParamsBuilder.build("user_id", String.valueOf(user.userId),
                            "media_id", String.valueOf(user.mediaId),
                            "enter_from", "click_pgc",
                            "category_name", block.showBottomResult?"follow_blank":"recommend_list"));
            // Stored before leaving so that refreshSelectedItem can later redraw this row and
            // recount followed users.
            block.selectedPosition = position;
            UgcActivity.startWithUser(block.getContext(), user, "feed");
        }
    }
}
