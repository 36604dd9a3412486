/*
 * Handles a save click in the image preview. The clicked view's tag is an index into the
 * activity's large image list. A remote image with a non-empty URL is logged as a save event, when
 * a source is set, and is then passed to saveImage under a file name built from its URL.
 */
package com.ss.android.article.common;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UrlUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.image.Image;

class ThumbSaveClickListener implements View.OnClickListener {
	final ThumbPreviewActivity activity;

	ThumbSaveClickListener(ThumbPreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if ((this.activity.largeImages != null) && (this.activity.largeImages.size() > 0)) {

			// The tag must be an Integer within the list's range; otherwise the cast or the get
			// throws.
			int index = ((Integer) view.getTag()).intValue();
			Image image = this.activity.largeImages.get(index);
			if ((image != null) && (!image.isLocal())
					&& (!StringUtils.isEmpty(image.url))) {
				if (!TextUtils.isEmpty(this.activity.from)) {
					EventTracker.onEvent(this.activity, this.activity.from, "save");
				}

				String fileName = UrlUtils.toFileName(image.url);
				this.activity.saveImage(this.activity, fileName, image.url);
			}
		}
	}
}
