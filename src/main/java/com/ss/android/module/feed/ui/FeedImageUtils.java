/*
 * Shared helpers for feed cell images and search text: keyword highlighting with color spans,
 * resetting and tagging ImageViews, scaling image heights, and choosing a cell's image layout. A
 * view's ImageInfo lives in its tag_image_info tag. applyImageInfo and setImageInfoTag write that
 * tag, getImageInfo reads it back only while the view is visible, and getVisibleImageUris walks
 * the list's view tree collecting URLs from it. getCellImageType fills the shared static
 * cellImageFlags array through computeImageFlags and then reads it, so calls that overlap on
 * different threads would share that array.
 */
package com.ss.android.module.feed.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.theme.ColorUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.zenretor.android.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FeedImageUtils {

    /**
     * Scratch slots for large image, large image list and middle image, reused by every
     * getCellImageType call.
     */
    private final static boolean[] cellImageFlags = new boolean[3];

    /**
     * 高亮公共方法(使用默认的颜色)
     *
     * @param context   上下文对象
     * @param content   文案
     * @param references   关键词的下标
     * @param isNightMode 标识是否为夜间模式  true表示为夜间模式
     */
    public static CharSequence highlightKeyword(Context context, String content,
            int[] references, boolean isNightMode) {
        return highlightKeywordWithColor(context, content, references, R.color.search_keyword_highlight, isNightMode);
    }

    /**
     * 高亮公共方法(自定义颜色)
     *
     * @param colorID     颜色id
     * @param isNightMode true表示为夜间模式
     */
    public static CharSequence highlightKeywordWithColor(Context context, String content,
            int[] references, int colorID, boolean isNightMode) {
        CharSequence ret = content;
        // An empty text, empty references, or an odd number of references leaves the plain string
        // unchanged.
        if (content != null && content.length() > 0
                && references != null && references.length > 0
                && references.length % 2 == 0) {
            int n = content.length();
            int cnt = 0;
            int maxNum = 20;// 一次高亮最多数量
            int previousEnd = 0;
            // references holds start/end pairs, and only the first 20 entries, which is 10 ranges,
            // are applied.
            cnt = (references.length > maxNum) ? maxNum : references.length;
            SpannableString span = new SpannableString(content);
            for (int i = 1; i < cnt; i += 2) {
                int start = references[i - 1];
                int end = references[i];
                // Ranges must be ascending, non-overlapping and inside the text. The first bad
                // pair abandons all highlighting and returns the plain string; for example
                // {0,3,2,5} fails at the second pair because 2 < 3.
                if (start < previousEnd || start >= n || end <= start || end > n) {
                    return ret;
                } else {
                    int color = ColorUtils.getColor(context, colorID, isNightMode);
                    span.setSpan(new ForegroundColorSpan(color), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    previousEnd = end;
                }
            }
            ret = span;
        }
        return ret;
    }
    
    /**
     * Puts the list placeholder drawable in place and, for an AsyncImageView, clears its URL so
     * the previous image is no longer shown.
     */
    public static void resetImage(ImageView view, ImageInfo info) {
        if (view != null) {
            if (view instanceof AsyncImageView) {
                if (((AsyncImageView)view).getHierarchy() != null) {
                    ((AsyncImageView)view).getHierarchy().setPlaceholderImage(
                            ColorUtils.getDrawableResId(R.drawable.simple_image_holder_listpage, false));
                }
                ((AsyncImageView)view).setUrl(null);
            } else {
                view.setImageResource(
                        ColorUtils.getDrawableResId(R.drawable.simple_image_holder_listpage, false));
            }
            // Hides the view when the info has no key.
            applyImageInfo(view, info);
        }
    }

    public static void applyImageInfo(ImageView imageView, ImageInfo imageInfo) {
        // INVISIBLE keeps the layout space so the cell does not reflow.
        if (imageInfo == null || imageInfo.getKey() == null) {
            // setTag(null) clears only the view's key-less tag, so an older tag_image_info value
            // stays attached. getImageInfo ignores it only because the view is now INVISIBLE.
            imageView.setTag(null);
            UIUtils.setViewVisibility(imageView, View.INVISIBLE);
        } else {
            UIUtils.setViewVisibility(imageView, View.VISIBLE);
            imageView.setEnabled(true);
            imageView.setTag(R.id.tag_image_info, imageInfo);
        }
    }

    /**
     * Returns null for a null or non-visible view, or when the tag holds something other than an
     * ImageInfo.
     */
    public static ImageInfo getImageInfo(ImageView imageView) {
        ImageInfo imageInfo = null;
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            Object obj = imageView.getTag(R.id.tag_image_info);
            if (obj instanceof ImageInfo) {
                imageInfo = (ImageInfo) obj;
            }
        }
        return imageInfo;
    }

    public static void clearImage(ImageView imageView) {
        // Clears the tag first, so getImageInfo returns null afterwards even if the view stays
        // visible.
        setImageInfoTag(imageView, null);
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    public static void setImageInfoTag(ImageView imageView, ImageInfo imageInfo) {
        if (imageView != null) {
            imageView.setTag(R.id.tag_image_info, imageInfo);
        }
    }

    public static int computeImageHeight(ImageInfo imageInfo, int maxWidth, boolean isVideo,
            int maxHeight) {
        // Scales the height to maxWidth while keeping the aspect ratio, using integer division: a
        // 640x480 image at width 1000 gives 750. Returns 0 for null info, a non-positive maxWidth
        // or a zero image width.
        if (imageInfo != null && maxWidth > 0 && imageInfo.mWidth != 0) {
            int height = maxWidth * imageInfo.mHeight / imageInfo.mWidth;
            // Non-video images are capped at maxHeight. Video images ignore maxHeight and are
            // capped at 3000 instead.
            if (!isVideo && height > maxHeight) {
                height = maxHeight;
            }
            if (isVideo && height > 3000) { //长微头过滤
                height = 3000;
            }
            return height;
        }
        return 0;
    }

    public static int getCellImageType(CellRef item, int maxWidth, int maxHeight) {
        if (null == item || null == item.article) {
            return -1;
        }
        // Only cellType 0 cells that are not typed ads get a layout. A large-image-list winner
        // still falls through to -1.
        if (item.cellType == 0 && (item.adId <= 0 || item.adType == 0)) {
            Arrays.fill(cellImageFlags, false);
            computeImageFlags(maxWidth, maxHeight, item, cellImageFlags);

            // large image
            if (cellImageFlags[0]) {
                return 2;
            } else if (cellImageFlags[2]) { // middle image
                return 0;
            }
        }
        return -1;
    }

    /**
     *
     * uses image:
     * largeImage: true, largeImageList: false, middleImage: false
     * largeImage: false, largeImageList: true, middleImage: false
     * largeImage: false, largeImageList: false, middleImage: true
     */
    private static int computeImageFlags(int maxWidth, int maxHeight, CellRef item,
            boolean[] segs) {
        // segs needs at least three slots; otherwise nothing is written and 0 is returned.
        if (item == null || item.article == null || segs == null || segs.length < 3) {
            return 0;
        }
        boolean isVideo = item.adId > 0;
        Article article = item.article;

        int height = FeedImageUtils.computeImageHeight(article.mLargeImage, maxWidth, isVideo, maxHeight);
        boolean hasLargeImage = height > 0;
        boolean hasLargeImageList = article.mImageInfoList != null && !article.mImageInfoList.isEmpty();
        boolean hasMiddleImage = article.mMiddleImage != null;
        // A cell that has video with videoStyle 0 never takes the large-image path, even when its
        // large image has a usable height.
        if (item.videoStyle == 0 && article.hasVideo()) {
            hasLargeImage = false;
        }
        // Priority is large image, then image list, then middle image, so at most one flag ends
        // true.
        if (hasLargeImage) {
            hasLargeImageList = false;
            hasMiddleImage = false;
        } else if (hasLargeImageList) {
            hasMiddleImage = false;
        }

        segs[0] = hasLargeImage;
        segs[1] = hasLargeImageList;
        segs[2] = hasMiddleImage;

        // The scaled height is returned even when the video rule cleared the large image;
        // getCellImageType ignores this value.
        return height;
    }

    /**
     * The image addresses shown by the list's attached children, read from the ImageInfo tags the
     * cells set. Null before the list exists.
     */
    public static Set<Uri> getVisibleImageUris(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        Set<Uri> uris = new HashSet<>();
        // Only attached children are walked, and each child's subtree is searched recursively.
        for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
            collectImageUris(recyclerView.getChildAt(i), uris);
        }
        return uris;
    }

    private static void collectImageUris(View view, Set<Uri> uris) {
        if (view instanceof ImageView) {
            // Hidden ImageViews give no ImageInfo through getImageInfo and so add nothing. The set
            // also merges URLs that repeat across cells.
            String url = ImageInfo.getUrlFromImageInfo(getImageInfo((ImageView) view), true);
            if (url != null) {
                uris.add(Uri.parse(url));
            }
        } else if (view instanceof ViewGroup) {
            // Descends depth-first into every child, so images in nested layouts are found too.
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                collectImageUris(group.getChildAt(i), uris);
            }
        }
    }
}
