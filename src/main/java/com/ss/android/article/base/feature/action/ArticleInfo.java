package com.ss.android.article.base.feature.action;

import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.SpipeItem;

import java.util.List;

import org.json.JSONObject;

/**
 * Read-only view of an article for display and sharing: title, ids, author, digg count, images and
 * its SpipeItem.
 */
public interface ArticleInfo {

    boolean hasVideo();

    String getTitle();

    String getShareUrl();

    String getAbstract();

    long getGroupId();

    long getItemId();

    int getAggrType();

    /** The author's user id; 0 when there is no author. */
    long getUserId();

    ImageInfo getLargeImage();

    ImageInfo getMiddleImage();

    ImageInfo getVideoImage();

    List<ImageInfo> getImageList();

    SpipeItem getSpipeItem();

    /** The log_pb data the server sent with the item. */
    JSONObject getLogPassBack();

    // ---- Other names callers use for the members above ----

    default boolean isVideo() {
        return hasVideo();
    }

    /** The text shown under the title when sharing (the abstract). */
    default String getAuthor() {
        return getAbstract();
    }

    default long getAuthorId() {
        return getUserId();
    }

    default SpipeItem getItem() {
        return getSpipeItem();
    }

    default SpipeItem getActionItem() {
        return getSpipeItem();
    }

    /** The cover: the video image, or the large image when there is none. */
    default ImageInfo getCoverImage() {
        ImageInfo video = getVideoImage();
        return video != null ? video : getLargeImage();
    }

    /** The small image used when there is no cover. */
    default ImageInfo getAvatarImage() {
        return getMiddleImage();
    }

    default ImageInfo getThumbnailImage() {
        return getMiddleImage();
    }

    default ImageInfo getThumbImage() {
        return getMiddleImage();
    }

    default JSONObject getExtra() {
        return getLogPassBack();
    }

    default JSONObject getLogPb() {
        return getLogPassBack();
    }
}
