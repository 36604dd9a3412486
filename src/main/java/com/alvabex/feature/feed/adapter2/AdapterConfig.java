/*
 * Plain holder of the settings a FeedListAdapter fills once in its constructor and hands to every
 * FeedCellListener through onInit; listeners then share the adapter's own cell list, flag and
 * message handler.
 */
package com.alvabex.feature.feed.adapter2;

import android.content.Context;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.feed.FeedView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdapterConfig {

    public Context context;
    public FeedView feedHost;
    public AtomicBoolean loading;
    public ActionDispatcher actionCallback;
    public int listType;
    public String categoryName;
    public List<CellRef> cells;

    public MessageHandler messageHandler;

}
