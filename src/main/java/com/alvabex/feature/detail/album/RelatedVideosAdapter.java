/*
 * Turns Article items into RelatedVideoViewHolder rows for the album dialog's list. Each holder
 * gets the adapter's context, image size and select listener when it is created. Each bind passes
 * the same group id and source position to every row. setListener must be called before holders
 * are created, because a holder keeps the listener it was given.
 */
package com.alvabex.feature.detail.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.zenretor.android.R;

public class RelatedVideosAdapter extends ItemAdapter {

    /**
     * Taken once, when the class loads, from the shared viewTypeCounter, so all instances share
     * one type id.
     */
    protected static int viewTypeId = viewTypeCounter.incrementAndGet();
    private long groupId;
    private Context context;
    private VideoAlbumDialog.ItemSelectListener listener;
    /**
     * Sent to every row as its click-event position, in place of the row's own index.
     */
    private int sourcePosition;
    private final int imageWidth;
    private final int imageHeight;

    RelatedVideosAdapter(Context context, int imageWidth, int imageHeight, long groupId, int sourcePosition) {
        this.context = context;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        setGroupId(groupId);
        this.sourcePosition = sourcePosition;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    /**
     * Inflates the row without attaching it to the parent, since RecyclerView attaches item views
     * itself.
     */
    public RelatedVideoViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.new_related_videos_item, parent, false);
        RelatedVideoViewHolder holder = new RelatedVideoViewHolder(itemView, context, imageWidth, imageHeight);
        holder.setCallback(listener);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, Object item, int position) {
        bindArticle((RelatedVideoViewHolder) vh, (Article) item, position);
    }

    /**
     * The row index is not passed on; every row binds with sourcePosition.
     */
    public void bindArticle(RelatedVideoViewHolder holder, Article article, int position) {
        holder.bind(article, groupId, sourcePosition);
    }

    @Override
    public Object getItemClass() {
        return Article.class;
    }

    /**
     * Affects only rows bound after the call; rows already bound keep the old id until they are
     * rebound.
     */
    void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Holders created earlier keep the listener they already have.
     */
    void setListener(VideoAlbumDialog.ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return viewTypeId;
    }
}
