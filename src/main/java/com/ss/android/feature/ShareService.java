/*
 * Contract for a sharing feature: a support check, intent building for a URI, event reporting by
 * channel, image viewing from a start index, downloads reported as a boolean, and content sharing
 * to a named platform with a style.
 */
package com.ss.android.feature;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.newmedia.event.EventData;

import java.util.List;

public interface ShareService {
	boolean isSupported();

	Intent buildIntent(final Context context, final Uri uri);

	void reportEvent(final String from, final EventData event, final String channel);

	void showImageList(final Context context,
			final List images, final int index, final String from);

	boolean startDownload(final Context context, final String url,
			final String name, final String extra, final long id,
			final int source);

	void shareContent(final Context context, final String sharedTitle,
			final String sharedContent, final String imageUrl,
			final String detailUrl, final long id, final String from,
			final String platform, final int style);
}
