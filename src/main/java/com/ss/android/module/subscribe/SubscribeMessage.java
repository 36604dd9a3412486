/*
 * Event passed to subscribe listeners: ofCode makes a type 1 message carrying a result code, and
 * ofEntry makes a type 3 message carrying an entry and its position.
 */
package com.ss.android.module.subscribe;

public class SubscribeMessage {
	public int type;
	public int code;
	public Object payload;
	public long position;
	public boolean handled;

	private SubscribeMessage() {

	}

	public static SubscribeMessage ofCode(final int code) {
		SubscribeMessage msg = new SubscribeMessage();
		msg.type = 1;
		msg.code = code;
		return msg;
	}

	public static SubscribeMessage ofEntry(final EntryItem item,
			final int position) {
		SubscribeMessage msg = new SubscribeMessage();
		msg.type = 3;
		msg.payload = item;
		msg.position = position;
		return msg;
	}
}
