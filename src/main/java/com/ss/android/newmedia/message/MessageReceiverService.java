/*
 * Abstract intent service base whose worker thread is named MessageReceiverService.
 */
package com.ss.android.newmedia.message;

import android.app.IntentService;

public abstract class MessageReceiverService extends IntentService {

    public MessageReceiverService() {
        super("MessageReceiverService");
    }

}
