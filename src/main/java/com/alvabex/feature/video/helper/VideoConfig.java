package com.alvabex.feature.video.helper;

import com.ss.android.article.base.app.AppData;

public class VideoConfig {
	public static int followShowStart = 5000;

	public static int followShowDuration = 10000;

	public static int followShowMiddleDivisor = 2;

	public static int followShowEndOffset = 5000;

	public static int minDurationForStart = 0;

	public static int minDurationForMiddle = 30000;

	public static int minDurationForEnd = 60000;

	/**
	 * 用 AppData 中的配置覆盖默认值
	 */
	public static void loadFromServer() {
		// The array needs at least 3 entries, read as followShowStart, followShowMiddleDivisor, followShowDuration. With null,
		// all defaults stay.
		int[] config = AppData.getInstance().getVideoMediaFollowShowTimes();
		if (config != null) {
			followShowStart = config[0];
			followShowMiddleDivisor = config[1];
			followShowDuration = config[2];
		}
	}
}
