/*
 * Supplies, on each get call, whether ArticleMainActivity's little_video_guide_layout view is
 * currently visible, boxed as a Boolean.
 */
package com.ss.android.article.base.feature.main;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.common.callback.ValueSupplier;
import com.zenretor.android.R;

class LittleVideoGuideChecker implements ValueSupplier {
    final ArticleMainActivity activity;

    LittleVideoGuideChecker(ArticleMainActivity articleMainActivity) {
        this.activity = articleMainActivity;
    }

    @Override // com.alvabex.common.callback.ValueSupplier
    public Object get() {
        return isGuideVisible();
    }

    public Boolean isGuideVisible() {
        // The view is looked up afresh on every call, so the answer tracks the current view state.
        return Boolean.valueOf(UIUtils.isVisible(this.activity.findViewById(R.id.little_video_guide_layout)));
    }
}
