package com.ss.android.article.base.utils;

import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.feed.ui.FeedImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts an ImageInfo into an image view: the view keeps the info as its tag and loads the image.
 */
public class ImageBinder {

    public static void bindImage(ImageView view, ImageInfo info) {
        bindImage(view, info, null);
    }

    /**
     * A view without a valid info is hidden; the listener, when given, hears the load result.
     */
    public static void bindImage(ImageView view, ImageInfo info, BaseControllerListener listener) {
        if (view == null) {
            return;
        }
        FeedImageUtils.applyImageInfo(view, info);
        if (info == null || info.getKey() == null || !(view instanceof AsyncImageView)) {
            return;
        }
        Image image = ImageInfo.createImage(info);
        if (listener != null) {
            ((AsyncImageView) view).setImageWithListener(image, listener);
        } else {
            ((AsyncImageView) view).setImage(image);
        }
    }

    /**
     * Null entries and entries without an image are left out.
     */
    public static List<Image> toImages(List<ImageInfo> infos) {
        List<Image> images = new ArrayList<>();
        if (infos != null) {
            for (ImageInfo info : infos) {
                Image image = ImageInfo.createImage(info);
                if (image != null) {
                    images.add(image);
                }
            }
        }
        return images;
    }
}
