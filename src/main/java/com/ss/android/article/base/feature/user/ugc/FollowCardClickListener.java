/*
 * Handles a tap on a related-user card in a RelatedPgcAdapter list and opens that user's home
 * page. All state is read from the owning adapter: its context, user list, page name, article,
 * category and current user. When the page is "detail", it logs an "enter_pgc" event built from
 * the article and category. Otherwise it logs the event with fixed values. Either way it puts
 * extra parameters under "enter_pgc_extra_info" in AttachmentCache before starting the activity,
 * so UserHomeFragment.onActivityCreated on the new page can read them back.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.ui.view.recyclerview.OnItemClickListener;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.alvabex.storage.cache.AttachmentCache;

class FollowCardClickListener implements OnItemClickListener<RecyclerView.ViewHolder> {

    final RelatedPgcAdapter owner;

    FollowCardClickListener(RelatedPgcAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder viewHolder, int position) {
        // The callback fires before any of the checks below, so it runs even when the click ends
        // up doing nothing and the method returns false.
        if (owner.callback != null) {
            owner.callback.onCardClosed();
        }
        if (owner.context != null) {
            // The position is bounds-checked against the adapter's list; with 3 users only 0, 1
            // and 2 pass, and anything else falls through to return false.
            if (owner.users != null && owner.users.size() > position && position > -1) {
                PgcUser user = owner.users.get(position);
                if (user != null) {
                    if ("detail".equals(owner.fromPage)) {
                        // Stays 0 when there is no article or the article has no author, so
                        // "profile_user_id" is then logged as "0".
                        long profileId = 0L;
                        if (owner.article != null && owner.article.mPgcUser != null) {
                            profileId = owner.article.mPgcUser.userId;
                        }
                        AppLogger2.onEvent("enter_pgc", EventParamsBuilder.build("enter_from",
                                CategoryUtils.getEnterFrom(owner.categoryName), "category_name",
                                owner.categoryName, "profile_user_id", String.valueOf(profileId),
                                "to_user_id", String.valueOf(user.userId), "group_id",
                                String.valueOf(owner.article == null ? 0L : owner.article.mGroupId),
                                "from_page", "detail_follow_card_related"));

                        // Without an article, nothing is put into the cache on this path.
                        if (owner.article != null) {
                            // "log_pb" is passed as null when the article carries no pass-back
                            // data.
                            String logPb = owner.article.mLogPassBack != null ? owner.article.mLogPassBack.toString() : null;
                            AttachmentCache.put("enter_pgc_extra_info"
                                          , EventParamsBuilder.build("group_id",
                                            String.valueOf(owner.article.mGroupId),
                                            "profile_user_id", String.valueOf(profileId),
                                            "log_pb", logPb,
                                            "from_page", "detail_follow_card_related"));
                        }
                    } else {
                        // Outside the detail page the event uses the fixed values "click_pgc" and
                        // "pgc", and "profile_user_id" is the current user's id, or 0 when there
                        // is none.
                        AppLogger2.onEvent("enter_pgc",
                                           EventParamsBuilder.build("to_user_id"
                                                   ,String.valueOf(user.userId),
                                                   "enter_from", "click_pgc",
                                                   "category_name", "pgc",
                                                   "profile_user_id", String.valueOf(owner.currentUser != null ? owner.currentUser.userId : 0),
                                                   "from_page", "pgc_follow_card_related")
                        );
                        AttachmentCache.put("enter_pgc_extra_info",
                                EventParamsBuilder.build("from_page", "pgc_follow_card_related"));
                    }
                    // The "related" tag and the current user's id (0 when absent) go to the intent
                    // builder; UserHomeFragment treats a "related" source as a cue to read the
                    // previous profile's id.
                    Intent intent = UgcActivity.buildRelatedIntent(owner.context, user, "related",
                            owner.currentUser != null ? owner.currentUser.userId : 0);
                    owner.context.startActivity(intent);
                    // True marks the click as handled; every failed check on context, list,
                    // position or user leads to false instead.
                    return true;
                }
            }
        }
        return false;
    }
}
