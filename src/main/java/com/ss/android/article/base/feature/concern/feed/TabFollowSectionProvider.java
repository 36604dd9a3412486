package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.article.base.feature.concern.feed.decoration.DividerDecorationBuilder;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.ui.view.recyclerview.SectionProvider;

/**
 * Sections of the follow list. In card style the cards keep their own spacing, so no row gets a
 * divider; in the plain style every row gets one.
 */
class TabFollowSectionProvider implements SectionProvider {
    private final boolean cardStyle;

    TabFollowSectionProvider(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    @Override
    public Object getDividerFilter() {
        final boolean dividers = !cardStyle;
        return (DividerDecorationBuilder.Filter) (parent, position) -> dividers;
    }

    /** The date rows that the follow feed puts where the day changes; the cards show no label. */
    @Override
    public ItemAdapter getSectionAdapter() {
        return new FollowSectionAdapter(cardStyle);
    }
}
