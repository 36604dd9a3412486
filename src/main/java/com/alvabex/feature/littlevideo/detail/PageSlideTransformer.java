/*
 * Pages to the right of the current one are shifted 2 dp right, and the current page and pages to
 * its left are not shifted, giving a slight offset as a page slides in.
 */
package com.alvabex.feature.littlevideo.detail;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class PageSlideTransformer implements ViewPager.PageTransformer {

	final LittleVideoDetailActivity activity;

	PageSlideTransformer(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void transformPage(View view, float position) {
		if (position > 0.0F)
			view.setTranslationX(UIUtils.dip2Px(activity, 2.0F));
		else
			view.setTranslationX(0.0F);
	}
}
