/*
 * Maps a feed CellRef to a RecyclerView view-type code and helps size and preload its images.
 * getCellViewType sends ordinary cells through getImageLayout. That method fills the static
 * screen-based bounds on first use and passes them to FeedImageUtils.getCellImageType.
 * getImageHeight also defers to FeedImageUtils.computeImageHeight unless a video proportion
 * applies. The three style checks share one settings value, read on first use and cached, so later
 * changes to the setting are not picked up while the class stays loaded.
 */
package com.ss.android.module.feed.ui;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.feed.FeedItemView;
import com.zenretor.android.R;

import java.util.HashSet;
import java.util.Set;

public class FeedCellUtils {

    private static int maxImageWidth;
    private static int maxImageHeight;
    /**
     * Integer.MIN_VALUE marks that the feedItemStyle setting has not been read yet.
     */
    private static int cachedAbValue = Integer.MIN_VALUE;

    /**
     * Computes the bounds only once, using maxImageHeight <= 0 as the not-yet-computed test. Width
     * is the screen width minus the ad padding dimension. Height is twice the screen height, or
     * twice the width when the height reads 0; a 1080x1920 screen gives a max height of 3840.
     */
    private static void initDisplaySize() {
        if (maxImageHeight <= 0) {
            Resources resources = BaseApplication.getInstance().getResources();
            int screenWidth = resources.getDisplayMetrics().widthPixels;
            int screenHeight = resources.getDisplayMetrics().heightPixels;
            maxImageWidth = screenWidth - resources.getDimensionPixelOffset(
                    R.dimen.item_ad_total_padding);
            maxImageHeight = (screenHeight > 0 ? screenHeight : screenWidth) * 2;
        }
    }

    /**
     * Returns FeedImageUtils' layout code: 2 for a large image, 0 for a middle image, and -1
     * otherwise, including for null cells and typed ad cells.
     */
    public static int getImageLayout(CellRef cellRef) {
        initDisplaySize();
        return FeedImageUtils.getCellImageType(cellRef, maxImageWidth, maxImageHeight);
    }

    /**
     * Returns 0 for a null cell or an unlisted cellType.
     */
    public static int getCellViewType(CellRef cellRef) {
        int viewType = 0;
        if (null != cellRef) {
            switch (cellRef.cellType) {
                case -3:
                case 0:
                    // For cellType 0 and -3, pinned cells (stickStyle > 0) and ads with a nonzero
                    // adType skip image layout entirely: adType 3 gives 5 and any other adType
                    // keeps 0.
                    if (cellRef.stickStyle > 0 || (cellRef.adId > 0 && cellRef.adType != 0)) {
                        viewType = cellRef.adType == 3 ? 5 : viewType;
                        break;
                    }

                    int imgLayout = getImageLayout(cellRef);
                    // Large-image layout (2) with videoStyle above 2 gives 10 for ads. Otherwise
                    // it gives 2, unless the category is subv_user_follow with
                    // followCategoryNewStyle enabled, where setting value 1 gives 13 and any other
                    // value 14. All remaining cases give 9 for ads and 1 otherwise.
                    viewType = (imgLayout == 2 && cellRef.videoStyle > 2) ? (cellRef.adId > 0 ? 10
                            : ("subv_user_follow"
                                    .equals(cellRef.category) && AppSettings
                                    .getInstance().followCategoryNewStyle.isEnabled()
                                            ? AppSettings.getInstance().followCategoryNewStyle
                                                    .getValue()
                                                    .intValue() == 1 ? 13 : 14
                                            : 2))
                            : (cellRef.adId > 0 ? 9 : 1);
                    break;
                case 25:
                    viewType = 3;
                    break;
                case -1:
                    viewType = 4;
                    break;
                case 10:
                    viewType = 6;
                    break;
                case -4:
                    viewType = 7;
                    break;
                case 71:
                    viewType = 50;
                    break;
                case 48:
                    viewType = 12;
                    break;
                case 49:
                    viewType = 49;
                    break;
                case -5:
                    viewType = 11;
                    break;
            }
        }
        return viewType;
    }

    public static boolean isViewReused(View view) {
        // This is an identity comparison with Boolean.TRUE, which is the object autoboxing
        // produces for true.
        return view != null && view.getTag(R.id.item_reuse_tag) == Boolean.TRUE;
    }

    public static double getVideoProportion(Article article, boolean isBigImgMode) {
        if (null != article) {
            // Uses the larger of the two stored proportions.
            double proportion = Math.max(article.video_proportion_article, article.video_proportion);
            if(proportion > 0 ) {
                if (isBigImgMode) {
                    // Proportions under the cutoff are raised to at least 1.0. In big-image mode,
                    // 0.8 gives 1.0, 1.5 gives 1.5, and 2.0 gives -1.
                    return proportion < 1.7777777777777777 ? Math.max(proportion, 1.0) : -1;
                } else {
                    // The smaller cutoff means 1.5 gives -1 here.
                    return proportion < 1.3443333333333332 ? Math.max(proportion, 1.0) : -1;
                }
            } else {
                return -1;
            }
        }
        return -1;
    }

    public static int getImageHeight(CellRef ref, boolean isBigImgMode, int width, int maxHeight) {
        if (ref != null && ref.article != null) {
            Article article = ref.article;
            boolean isVideo = ref.adId > 0;
            // Only non-ad cells in big-image mode use a video proportion; width 720 at proportion
            // 1.5 gives 480.
            double videoProportion = (!isVideo && isBigImgMode) ? getVideoProportion(article, true) : -1;
            if (videoProportion > 0) {
                return (int) (width / videoProportion);
            }
            // adId > 0 is passed as the video flag, which replaces the maxHeight cap with the
            // fixed 3000 cap.
            return FeedImageUtils.computeImageHeight(article.mLargeImage, width, isVideo, maxHeight);
        }
        return 0;
    }

    /**
     * 收集列表中每个可见条目的首张图片地址
     */
    public static Set<Uri> collectImageUris(RecyclerView recyclerView) {
        if (recyclerView == null) {
            // Returns null rather than an empty set when there is no list.
            return null;
        }
        Set<Uri> imageUris = new HashSet<>();
        // Only children currently attached to the RecyclerView are scanned, not every adapter
        // item.
        int size = recyclerView.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            // Only FeedItemView holders carry a CellRef; other holders are skipped.
            if (holder instanceof FeedItemView) {
                CellRef cellRef = ((FeedItemView) holder).getCellRef();
                if (cellRef != null && cellRef.article != null) {
                    // Preference order is large image, middle image, video image, then the first
                    // entry of the image list, and the first non-null one is used.
                    ImageInfo imageInfo = cellRef.article.mLargeImage;
                    if (imageInfo == null) {
                        imageInfo = cellRef.article.mMiddleImage;
                    }
                    if (imageInfo == null) {
                        imageInfo = cellRef.article.mVideoImageInfo;
                    }
                    if (imageInfo == null && !CollectionUtils.isEmpty(cellRef.article.mImageInfoList)) {
                        imageInfo = cellRef.article.mImageInfoList.get(0);
                    }
                    String imageUrl = ImageInfo.getUrlFromImageInfo(imageInfo, false);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageUris.add(Uri.parse(imageUrl));
                    }
                }
            }
        }
        return imageUris;
    }

    public static boolean isStyleOneEnabled() {
        if (cachedAbValue == Integer.MIN_VALUE) {
            cachedAbValue = AppSettings.getInstance().feedItemStyle.getValue();
        }

        // Values 1, 3 and 4 enable style one, so 3 and 4 turn on both styles.
        return cachedAbValue == 1 || cachedAbValue == 3 || cachedAbValue == 4;
    }

    public static boolean isStyleTwoEnabled() {
        if (cachedAbValue == Integer.MIN_VALUE) {
            cachedAbValue = AppSettings.getInstance().feedItemStyle.getValue();

        }
        // Values 2, 3 and 4 enable style two.
        return cachedAbValue == 2 || cachedAbValue == 3 || cachedAbValue == 4;
    }

    public static boolean isStyleEnabled() {
        if (cachedAbValue == Integer.MIN_VALUE) {
            cachedAbValue = AppSettings.getInstance().feedItemStyle.getValue();
        }
        // Any positive value counts, so a value of 5 or more passes this check while enabling
        // neither style one nor style two.
        return cachedAbValue > 0;
    }
}
