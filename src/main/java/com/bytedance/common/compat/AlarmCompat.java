/*
 * Picks one implementation in the static initializer by comparing the SDK level with KITKAT, and
 * routes both public calls through the shared impl. The base uses plain AlarmManager.set and
 * leaves web debugging alone; the KITKAT version uses setExact, falls back to set on
 * NoSuchMethodError, and toggles WebView contents debugging. Failures are swallowed, so callers
 * get no signal when scheduling or toggling fails.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;
import android.webkit.WebView;

public class AlarmCompat {

	/**
	 * Below KITKAT, debugging is a no-op and alarms use inexact set, with a null manager ignored.
	 */
	private static class AlarmBase {

		public void setWebDebugging(boolean value) {
		}

		public void setExactAlarm(AlarmManager alarm, int type, long triggerAtMillis, PendingIntent operation) {
			if(alarm != null){
				try {
					alarm.set(type, triggerAtMillis, operation);
				} catch (Throwable t) {
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static class AlarmApi19 extends AlarmBase {

		@Override
		public void setWebDebugging(boolean value) {
			try {
				WebView.setWebContentsDebuggingEnabled(value);
			} catch (Exception e) {
			}
		}

		@Override
		public void setExactAlarm(AlarmManager alarm, int type, long triggerAtMillis, PendingIntent operation) {
			if(alarm != null){
				try {
					alarm.setExact(type, triggerAtMillis, operation);
				} catch (Throwable t) {
					// Fall back to set() when setExact() is missing
					if((t instanceof NoSuchMethodError) && (alarm != null)){
						try {
							alarm.set(type, triggerAtMillis, operation);
						} catch (Throwable t1) {
						}
					}
				}
			}
		}

	}

	public static void setWebDebugging(boolean value) {
		impl.setWebDebugging(value);
	}

	public static void setExactAlarm(AlarmManager alarm, int type, long triggerAtMillis, PendingIntent operation){
		impl.setExactAlarm(alarm, type, triggerAtMillis, operation);
	}

	/**
	 * Assigned once in the static block before any public method can run.
	 */
	static AlarmBase impl;

	static {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			impl = new AlarmApi19();
		} else {
			impl = new AlarmBase();

		}

	}

}
