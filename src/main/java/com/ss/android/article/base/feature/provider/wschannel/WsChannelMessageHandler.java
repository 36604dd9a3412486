/*
 * Receives channel messages for service 2 and routes them by method number to the NewCommentStore.
 * The store is looked up on every message, and the message is dropped when no store is registered,
 * when the payload does not parse, or when the method is neither 1 nor 2.
 */
package com.ss.android.article.base.feature.provider.wschannel;

import com.bytedance.common.newmedia.wschannel.model.WsChannelMsg;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.module.mine.NewCommentStore;

import java.util.Arrays;
import java.util.List;

/**
 * Channel service 2: method 1 carries the new message counts, method 2 a new video from a
 * followed user. Both are handed to the NewCommentStore, which keeps and posts them.
 */
public class WsChannelMessageHandler implements com.ss.android.newmedia.wschannel.WsServiceHandler {
    static final int SERVICE = 2;
    static final int METHOD_MESSAGE_COUNT = 1;
    static final int METHOD_FOLLOW_VIDEO = 2;

    @Override
    public int getService() {
        return SERVICE;
    }

    @Override
    public List<Integer> getMethods() {
        // These two numbers decide which messages the channel delivers to onMessage.
        return Arrays.asList(METHOD_MESSAGE_COUNT, METHOD_FOLLOW_VIDEO);
    }

    @Override
    public void onMessage(WsChannelMsg msg, int method, String payload) {
        NewCommentStore store = ModuleContainer.getService(NewCommentStore.class);
        if (store == null) {
            return;
        }
        if (method == METHOD_MESSAGE_COUNT) {
            // For example, {"count":3,"follow_new_video_num":1} becomes an event with 3 and 1;
            // empty or malformed text gives null and is skipped.
            NewMessageCountEvent event = NewMessageCountEvent.parse(payload);
            if (event != null) {
                store.setNewComments(event);
            }
        } else if (method == METHOD_FOLLOW_VIDEO) {
            NewFollowVideoEvent event = NewFollowVideoEvent.parse(payload);
            if (event != null) {
                store.setCurrentMessage(event);
            }
        }
    }
}
