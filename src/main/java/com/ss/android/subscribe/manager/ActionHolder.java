/*
 * Holds the action codes and the result record passed between a subscribe request and the
 * controller's handler. SUB and UNSUB pick the request, FETCH and CONFIRM are message codes, and
 * Payload carries the outcome back.
 */
package com.ss.android.subscribe.manager;

import com.ss.android.module.subscribe.EntryItem;

public final class ActionHolder {
	public static final int ACTION_SUB = 0x0001;
	public static final int ACTION_UNSUB = 0x0002;
	public static final int ACTION_FETCH = 0x0005;
	public static final int ACTION_CONFIRM = 0x0003;

	public static class Payload {
		public int action;
		public int resultCode;
		public EntryItem entry;
		public boolean needLoginTips;
		public int subscribeStatus;

		public Payload(int action, EntryItem entry) {
			this.action = action;
			this.entry = entry;
		}
	}
}
