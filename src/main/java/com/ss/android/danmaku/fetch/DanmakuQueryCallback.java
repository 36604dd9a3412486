/*
 * Adapts the parser listener to a ResultCallback: a result that carries its raw reply becomes a
 * success with the reply's comments as a list, and anything else becomes an error.
 */
package com.ss.android.danmaku.fetch;

import com.ss.android.common.util.CallbackUtils;
import com.ss.android.danmaku.danmaku.model.DanmakuResult;
import com.ss.android.danmaku.danmaku.parser.BaseDanmakuParser;
import com.ss.android.module.danmaku.Danmaku;
import com.ss.android.newmedia.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;

class DanmakuQueryCallback implements BaseDanmakuParser.Listener {
    final DanmakuQueryTask task;

    DanmakuQueryCallback(DanmakuQueryTask task) {
        this.task = task;
    }

    @Override
    public void onResult(DanmakuResult retObj, boolean noMore) {
        // A result without its protobuf reply also counts as an error, because the list is read
        // from that reply.
        if (retObj == null || retObj.response == null) {
            CallbackUtils.postError(task.callback, null, null);
            return;
        }
        ArrayList<Danmaku> succList = new ArrayList<>();
        // An empty or absent data array still posts success, with an empty list.
        if (!ArrayUtils.isArrayEmpty(retObj.response.data)) {
            succList.addAll(Arrays.asList(retObj.response.data));
        }
        CallbackUtils.postSuccess(task.callback, null, succList);
    }

    @Override
    public void onStart(int action) {

    }
}
