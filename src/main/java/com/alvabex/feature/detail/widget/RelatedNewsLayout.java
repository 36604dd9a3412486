/*
 * Vertical list that turns related-news items into rows. bindItems inflates one row per item,
 * sizes it, creates a RelatedNewsItemHolder, tags the row with it and binds the data. setTextSize
 * later finds the holders again through these tags.
 */
package com.alvabex.feature.detail.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.util.List;

public class RelatedNewsLayout extends LinearLayout
{

    public RelatedNewsLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(ColorUtils.getResId(R.drawable.new_bg_detail_action, false));
    }

    public void bindItems(List<ArticleDetailInfo.RelatedNews> items, long groupId) {
        // items must not be null, and an empty list adds nothing. Rows are appended after any
        // existing children.
        int size = items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View child = inflate(getContext(), R.layout.new_related_news_item, null);
                // -1 is MATCH_PARENT for the width; each row is 45dp high.
                addView(child, -1, (int) UIUtils.dip2Px(getContext(), 45.0f));
                RelatedNewsItemHolder holder = new RelatedNewsItemHolder(getContext());
                holder.initViews(child, i);
                // The tag is set before bindData, and it is what
                // RelatedNewsItemHolder.onItemClicked and setTextSize read back.
                child.setTag(holder);
                holder.bindData(items.get(i), groupId);
                // With three items the rows get indexes 0, 1 and 2, and only row 2 loses its
                // divider.
                if (i == size - 1) {
                    holder.hideDivider();
                }
            }
        }
    }

    public void setTextSize(int textSizeType) {
        // Same clamp as RelatedNewsItemHolder.applyTextSize, so out-of-range types use index 0.
        if (textSizeType < 0 || textSizeType > 3) {
            textSizeType = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Every child must carry a RelatedNewsItemHolder tag or none; any other tag makes this
            // cast throw.
            RelatedNewsItemHolder childTag = (RelatedNewsItemHolder) getChildAt(i).getTag();
            if (childTag != null) {
                childTag.titleView.setTextSize((float) RelatedNewsItemHolder.TEXT_SIZES[textSizeType]);
            }
        }
    }

    public void applyBackground() {
        setBackgroundResource(ColorUtils.getResId(R.drawable.new_bg_detail_action, false));
    }
}
