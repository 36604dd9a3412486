package com.ss.android.danmaku.danmaku.model;

import com.ss.android.danmaku.danmaku.model.android.DanmakuCollection;
import com.ss.android.danmaku.pb.GetDanmakuResponse;

/**
 * One page of danmaku: the items, the video time window they cover, and the hint for the input
 * box.
 */
public class DanmakuResult {
    public int requestId;
    public DanmakuCollection danmakus;
    public long startTime;
    public long endTime;
    public String defaultInput;
    public GetDanmakuResponse response;
}
