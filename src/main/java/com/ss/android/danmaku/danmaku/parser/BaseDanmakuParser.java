package com.ss.android.danmaku.danmaku.parser;

import com.ss.android.danmaku.danmaku.model.DanmakuResult;
import com.ss.android.danmaku.danmaku.model.DanmakuTimer;
import com.ss.android.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Turns a data source into danmaku items of a video. parse() runs on a worker thread and reports
 * to the listener.
 */
public abstract class BaseDanmakuParser {
    protected final long mItemId;
    /** The video's length in ms; later items are moved to its end. 0 means unknown. */
    protected final long mEndTime;
    protected Listener mListener;
    protected DataSource mDataSource;
    protected DanmakuContext mContext = DanmakuContext.create();
    protected DanmakuTimer mTimer = new DanmakuTimer();

    public interface Listener {
        void onStart(int requestId);

        void onResult(DanmakuResult result, boolean isStop);
    }

    protected BaseDanmakuParser(long itemId, long endTime) {
        this.mItemId = itemId;
        this.mEndTime = endTime;
    }

    public BaseDanmakuParser setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public BaseDanmakuParser setDataSource(DataSource dataSource) {
        mDataSource = dataSource;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext context, DanmakuTimer timer) {
        mContext = context;
        mTimer = timer;
        return this;
    }

    /**
     * Reads the data source; isStop says whether the view asks (initial load) or the player.
     */
    public abstract DanmakuResult parse(boolean isStop);
}
