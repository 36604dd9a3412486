/*
 * Holds the content for one share target: title, description, cover image and a share URL. The
 * cover URL comes from the media's cover model at construction. The URL is rebuilt through
 * ShareHelper.buildShareUrl using whatever channel was last set.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.content.Context;

import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.view.ImageLoader;

public class ShareData {
    private final Context context;
    private final Media media;
    private final String title;
    private String description;
    protected ShareContextHolder imageRequest;
    private String channel;

    public ShareData(Context context, Media m, String title, String description) {
        // m must not be null, because the cover URL is read from it during construction.
        String imageUrl = ImageLoader.getCachedUrl(m.getVideoModel().getCoverModel());
        this.context = context;
        this.title = title;
        this.media = m;
        this.description = description;
        this.imageRequest = new ShareContextHolder(context, imageUrl);
        this.channel = "";
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Built anew on each call, so the tt_from parameter reflects the last setChannel; before any
     * setChannel call it is the empty string.
     */
    public String getShareUrl() {
        return ShareHelper.buildShareUrl(this.context, this.media, this.channel);
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getImageUrl() {
        return this.imageRequest.getLabel();
    }

    public long getMediaId() {
        return this.media.getId();
    }

    public long getPlaceholderId() {
        return 0;
    }

    public String getVideoId() {
        if (this.media == null || this.media.getVideoModel() == null) {
            return null;
        }
        return this.media.getVideoModel().videoId;
    }
}
