/*
 * Fetches the text at the given URL on its own thread and hands it to the handler as the obj of
 * message 106; execute starts the thread once per instance.
 */
package com.ss.android.newmedia.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;

/**
 * Downloads the download white-list file; posts 106 with its text, or 107 on failure.
 */
public class WhiteListFileRequest extends Thread {
    private final Handler handler;
    private final String url;

    public WhiteListFileRequest(Context context, Handler handler, String url) {
        super("WhiteListFileRequest");
        this.handler = handler;
        this.url = url;
    }

    public void execute() {
        start();
    }

    @Override
    public void run() {
        String content = null;
        try {
            content = LoginHelper.executeGet(-1, url);
        } catch (Throwable e) {
            content = null;
        }
        // An exception and an empty reply both end in message 107, which carries no obj.
        if (StringUtils.isEmpty(content)) {
            handler.sendEmptyMessage(107);
        } else {
            handler.sendMessage(Message.obtain(handler, 106, content));
        }
    }
}
