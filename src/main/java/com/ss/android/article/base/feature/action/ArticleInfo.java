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

    boolean isVideo();

    String getTitle();

    String getShareUrl();

    String getAuthor();

    long getGroupId();

    long getItemId();

    int getDiggCount();

    long getUserId();

    ImageInfo getCoverImage();

    ImageInfo getAvatarImage();

    ImageInfo getThumbnailImage();

    List<ImageInfo> getImageList();

    SpipeItem getItem();

    JSONObject getExtra();
}
