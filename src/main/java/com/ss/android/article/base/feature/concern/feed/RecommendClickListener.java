/*
 * Handles a click by logging a "follow_play_blank" click event and then opening
 * RecommendConcernActivity from the follow fragment.
 */
package com.ss.android.article.base.feature.concern.feed;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.concern.RecommendConcernActivity;
import com.ss.android.common.event.EventTracker;

class RecommendClickListener implements View.OnClickListener {

    final TabFollowBottomFragment fragment;

    RecommendClickListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent is built on the fragment's activity, while the event uses the fragment's
        // mContext. The event is sent before the activity starts.
        Intent intent = new Intent(fragment.getActivity(), RecommendConcernActivity.class);
        EventTracker.onEvent(fragment.mContext, "follow_play_blank", "click");
        fragment.startActivity(intent);
    }
}
