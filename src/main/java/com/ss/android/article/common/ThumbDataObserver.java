/*
 * Redraws the preview activity's page at its stored currentIndex whenever the adapter data
 * changes.
 */
package com.ss.android.article.common;

import android.database.DataSetObserver;

class ThumbDataObserver extends DataSetObserver {
	final ThumbPreviewActivity activity;

	ThumbDataObserver(ThumbPreviewActivity activity) {
		this.activity = activity;
	}

	public void onChanged() {
		super.onChanged();
		this.activity.updatePage(this.activity.currentIndex);
	}
}
