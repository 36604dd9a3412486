package com.alvabex.feature.video.helper;

import com.ss.android.article.base.app.AppData;

public class VideoConfig {
	public static int startDelay = 5000;

	public static int maxDelay = 10000;

	public static int retryCount = 2;

	public static int interval = 5000;

	public static int minValue = 0;

	public static int timeout = 30000;

	public static int longTimeout = 60000;

	/**
	 * 用 AppData 中的配置覆盖默认值
	 */
	public static void loadFromServer() {
		// The array needs at least 3 entries, read as startDelay, retryCount, maxDelay. With null,
		// all defaults stay.
		int[] config = AppData.getInstance().getVideoMediaFollowShowTimes();
		if (config != null) {
			startDelay = config[0];
			retryCount = config[1];
			maxDelay = config[2];
		}
	}
}
