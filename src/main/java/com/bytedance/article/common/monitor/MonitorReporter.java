/*
 * Static facade over MonitorUtils. Each report method passes its arguments straight through, and
 * reportVideoMetric also logs the metric when debug logging is on. Page launch timings reach this
 * class through reportVideoMetric.
 */
package com.bytedance.article.common.monitor;

import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.monitor.MonitorUtils;

import org.json.JSONObject;

public class MonitorReporter {

	/**
	 * Initializing this field on class load creates the MonitorSettings singleton, which registers
	 * itself for action settings.
	 */
	static public MonitorSettings settings = MonitorSettings.getInstance();

	public static void reportTimedEvent(long beginTime, long duration, String logTag, String metricTag, String info, int status, JSONObject json) {
		MonitorUtils.monitorTimedEvent(beginTime, duration, logTag, metricTag, info, status, json);
	}

	public static void reportEvent(long beginTime, long duration, String logTag, String metricTag, String info, int status, JSONObject json) {
		MonitorUtils.monitorEvent(beginTime, duration, logTag, metricTag, info, status, json);
	}

	public static void reportMetric(String metricTag, String subTag, float value) {
		MonitorUtils.monitorMetric(metricTag, subTag, value);
	}

	public static void reportVideoMetric(String metricTag, String subTag, float value) {
		MonitorUtils.monitorVideoMetric(metricTag, subTag, value);
		if (Logger.debug()) {
			Logger.d("MonitorVideo", metricTag + " " + subTag + " " + value);
		}
	}

	public static void reportJson(String eventName, JSONObject json) {
		MonitorUtils.monitorJson(eventName, json);
	}

	public static void reportStatus(String eventName, int status, JSONObject json) {
		MonitorUtils.monitorStatus(eventName, status, json);
	}

	public static void reportStatusJson(String tag, int status, JSONObject json) {
		// Alias of reportStatus with the same arguments.
		reportStatus(tag, status, json);
	}

	public static boolean isEnabled(String metricTag) {
		return MonitorUtils.isMonitorEnabled(metricTag);
	}
}
