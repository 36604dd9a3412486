/*
 * Callbacks through which FeedListAdapter fans out lifecycle, data, visibility and image-policy
 * events to plug-in components; each listener also supplies item adapters, collected once when the
 * feed adapter is built.
 */
package com.alvabex.feature.feed.adapter2;

import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.image.loader.LoadImagePolicy;

import java.util.List;

public interface FeedCellListener {

    void onDataChanged();

    void onViewRecycled(RecyclerView.ViewHolder holder);

    void onInit(AdapterConfig config, RecyclerView recyclerView);

    void onImagePolicyChanged(LoadImagePolicy policy);

    void onVisibleChanged(boolean visible);

    void onFeedStateChanged(boolean empty, boolean tips);

    /**
     * Returning true consumes the message, so listeners later in the list do not receive it.
     */
    boolean handleMessage(Message message);

    void onStart();

    void onPrimaryChanged(boolean primary);

    void onStop();

    void onResume();

    void onPause();

    List<? extends ItemAdapter> getAdapters();
}
