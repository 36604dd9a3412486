package com.alvabex.feature.mine.message;

import com.ss.android.common.JsonApiRequest;

class LoadOlderTask extends JsonApiRequest {
    final MessageDataManager manager;
    final MessageDataManager.MessageLoadRequest request;
    final long cursor;

    LoadOlderTask(MessageDataManager manager, MessageDataManager.MessageLoadRequest request, long cursor) {
        this.manager = manager;
        this.request = request;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        MessageDataManager.MessageLoadRequest rr = manager.requestMessages(request, cursor);
        manager.onLoadResult(rr);
    }
}
