/*
 * Click handler shared by the follow tab's right title text and its top search view; each click
 * starts RecommendConcernActivity from the fragment's current activity.
 */
package com.ss.android.article.base.feature.main;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.concern.RecommendConcernActivity;

class RecommendConcernClickListener implements View.OnClickListener {
    final FollowTabFragment fragment;

    RecommendConcernClickListener(FollowTabFragment followTabFragment) {
        this.fragment = followTabFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), RecommendConcernActivity.class));
    }
}
