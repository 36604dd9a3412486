package com.bytedance.article.core.json;

import java.util.UUID;

/** The app's usage session: start() opens a new one with a fresh id. */
public class JsonSessionManager {
    private static final JsonSessionManager sInstance = new JsonSessionManager();

    private String mSessionId;
    private long mStartTime;

    public static JsonSessionManager getInstance() {
        return sInstance;
    }

    public synchronized void start() {
        mSessionId = UUID.randomUUID().toString();
        mStartTime = System.currentTimeMillis();
    }
}
