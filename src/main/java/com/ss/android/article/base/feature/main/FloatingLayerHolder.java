package com.ss.android.article.base.feature.main;

import android.view.View;

import com.alvabex.common.value.Holder;
import com.zenretor.android.R;

/**
 * Whether a floating layer (the little video guide, which carries the id little_video_guide_layout)
 * is currently shown over the main content. Read when the little video tab is entered, for the
 * "is_floating_layer" log field, and before follow tips are shown, so the two never overlap.
 */
class FloatingLayerHolder implements Holder<Boolean> {

    final ArticleMainActivity owner;

    FloatingLayerHolder(ArticleMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public Boolean get() {
        if (owner.contentView == null) {
            return Boolean.FALSE;
        }
        View layer = owner.contentView.findViewById(R.id.little_video_guide_layout);
        return layer != null && layer.getVisibility() == View.VISIBLE;
    }
}
