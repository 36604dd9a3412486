/*
 * Keeps the preview activity in step with its pager: each page selection records the new index and
 * redraws that page, while scroll callbacks are ignored.
 */
package com.ss.android.article.common;

import android.support.v4.view.ViewPager;

class ThumbPageChangeListener implements ViewPager.OnPageChangeListener {
	final ThumbPreviewActivity activity;

	ThumbPageChangeListener(ThumbPreviewActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		// Sliding is enabled only on the first page, position 0.
		this.activity.setSlideable(position == 0);
		this.activity.currentIndex = position;
		this.activity.updatePage(this.activity.currentIndex);
	}
}
