/*
 * Callback type that adds nothing to WeakHandler.MessageCallback; implementers supply
 * handleMsg(Message).
 */
package com.bytedance.common.utility.collection.handler;

import com.bytedance.common.utility.collection.WeakHandler;

public interface MessageCallback extends WeakHandler.MessageCallback {
}
