package com.alvabex.feature.mine.message;

import com.ss.android.common.JsonApiRequest;

class LoadNewerTask extends JsonApiRequest {
    final MessageDataManager manager;
    final MessageDataManager.MessageLoadRequest request;
    final long cursor;

    LoadNewerTask(MessageDataManager manager, MessageDataManager.MessageLoadRequest request, long cursor) {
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
