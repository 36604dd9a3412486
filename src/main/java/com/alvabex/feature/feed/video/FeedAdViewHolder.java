/*
 * Base holder for video feed ad cells that share a large image, a cover title and a bottom bar
 * with source name, more button and ad button. bindData stores the cell and position, then calls
 * setupMoreClick, which subclasses extend to look up views and bind data. unbind clears the dirty
 * flag and the image tag, and bindData calls unbind itself when a holder is rebound without it.
 * Image work is keyed on getDisplayType, and only display type 2 is handled. The click, more-menu,
 * dialog and size callbacks are helper objects made per holder that read its fields.
 */
package com.alvabex.feature.feed.video;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.DuplicatePressedRelativeLayout;
import com.ss.android.article.base.ui.SizeChangeListener;
import com.ss.android.article.base.ui.SizeMonitorTextView;
import com.ss.android.article.base.ui.ad.AdButtonLayout;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.theme.ColorUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.feed.FeedItemView;
import com.ss.android.module.feed.FeedRefreshable;
import com.ss.android.module.feed.FeedView;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;
import com.zenretor.android.R;

public abstract class FeedAdViewHolder extends FeedViewHolder implements FeedItemView, FeedRefreshable {
    protected Context context;
    public DuplicatePressedRelativeLayout rootLayout;
    public CellRef cellRef;
    public AsyncImageView largeImage;
    public View coverTopShadow;
    public TextView coverTitle;
    public ImageView moreButton;
    public int cellPosition = -1;
    protected AppData appHelper;
    public ViewGroup bottomLayout;
    public SizeMonitorTextView pgcNameView;
    public AdButtonLayout adButton;
    public TextView adLabel;
    public TextView followHeadView;
    /**
     * Set to false when an image load starts and switched by setRefreshEnabled, and read back
     * through isRefreshing.
     */
    boolean refreshing;
    protected int itemWidth;
    protected final int sourceIconHeight;
    protected final int sourceIconMaxWidth;
    protected final Resources resources;
    /**
     * True between bindData and unbind, and used to catch a holder that is bound twice.
     */
    protected boolean dirty;
    private int screenWidth;
    protected TextView adBottomTitle;
    /**
     * Caps the source name width when the name changes size, and is attached only outside action
     * bar style 3.
     */
    private SizeChangeListener sizeChangeListener = new MaxWidthAdjuster(this);
    final View.OnClickListener clickListener = new FeedAdClickListener(this);
    private final View.OnClickListener moreClickListener = new MoreActionClickListener2(this);
    VideoActionHelper.ActionCallback actionCallback = new ActionCallbackAdapter(this);
    
    public FeedAdViewHolder(Context context1, View itemView) {
        super(itemView);
        this.context = context1;
        appHelper = AppData.getInstance();
        resources = this.context.getResources();
        sourceIconHeight = context1.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context1.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
        screenWidth = UIUtils.getScreenWidth(this.context);
    }

    protected void setupMoreClick() {
        setClick(moreButton, moreClickListener);
    }
    
    protected abstract void onAdClick(View view);
    
    /**
     * Resizing comes before loading so the view has its final height before the image is bound.
     * Null image info, or any display type other than 2, does nothing.
     */
    protected void updateImage(ImageInfo imageInfo) {
        if (imageInfo != null) {
        switch (getDisplayType()) {
            case 2:
                if (largeImage!=null) {
                    resizeLargeImage();
                    refreshing = false;
                    loadImage(imageInfo);
                }
                break;
            }
        }
    }
    
    protected abstract void resizeLargeImage();
    protected void loadImage(ImageInfo imageInfo) {
        if (imageInfo==null || !imageInfo.isValid() || largeImage==null) {
            return;
        }
        ImageBinder.bindImage(largeImage, imageInfo);
        // getImageInfo reads this tag, so onRefreshComplete reloads only an image whose info is
        // tagged on the view.
        largeImage.setTag(R.id.tag_image_info, null);
    }
    
    protected void bindRootClick() {
        setClick(rootLayout, clickListener);
    }
    
    @Override
    public boolean isRefreshing() {
        return refreshing;
    }
    
    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshing = enabled;
    }

    protected void clearImageTag() {
        switch (getDisplayType()) {
        case 2:
            if (largeImage!=null)
                largeImage.setTag(R.id.tag_image_info, null);
            break;
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        // Clearing dirty here lets the next bindData go ahead without taking its error path.
        dirty = false;
        setClick(rootLayout, null);
        clearImageTag();
    }

    @Override
    public void onRefreshComplete() {
        switch (getDisplayType()) {
            case 2:
                // Reloads from the info stored in the image view's tag; with no tag or a hidden
                // view, loadImage returns at once.
                loadImage(getImageInfo(largeImage));
                break;
        }
    }
    protected abstract int getDisplayType();
    
    public void initRoot(View view) {
        // Must run before the init methods, because they all search inside rootLayout.
        rootLayout = (DuplicatePressedRelativeLayout) view.findViewById(R.id.root);
        rootLayout.setOnLongClickListener(null);
    }
    
    public void setFeedCallback(FeedView feedItem2, int itemWidth) {
        this.feedItem = feedItem2;
        this.itemWidth = itemWidth;
    }
    
    public void bindData(CellRef cellRef, int position2) {
        if(cellRef == null){
            return ;
        }
        // A dirty holder means the last bind was never followed by unbind, so the error is logged
        // and the holder is unbound before it is reused.
        if (dirty) {
            Logger.alertErrorInfo("status dirty ! This should not occur !");
            unbind();
        }
        dirty = true;
        this.cellRef = cellRef;
        this.cellPosition = position2;
        setupMoreClick();
    }

    protected void initCoverViews() {
        coverTopShadow = rootLayout.findViewById(R.id.cover_top_shaow);
        coverTitle = (TextView) rootLayout.findViewById(R.id.cover_title);
        coverTitle.setLineSpacing(0.0f, 1.2f);
        adBottomTitle = (TextView) rootLayout.findViewById(R.id.ad_bottom_title);
    }

    protected void initBottomViews() {
        // Action bar style 3 uses a separate bottom bar with a follow head view. Other styles do
        // not look up followHeadView, so the code that uses it checks for null.
        if (AppSettings.getInstance().getActionBarStyle() == 3) {
            bottomLayout = (ViewGroup) rootLayout.findViewById(R.id.feed_ad_bottom_layout_concern);
            followHeadView = (TextView) rootLayout.findViewById(R.id.video_follow_ad_head);
            pgcNameView = (SizeMonitorTextView) rootLayout.findViewById(R.id.video_follow_pgc_name_concern);
            moreButton = (ImageView) rootLayout.findViewById(R.id.video_follow_pgc_more_concern);
            adButton = (AdButtonLayout) rootLayout.findViewById(R.id.ad_button_feed_concern);
            adLabel = (TextView) rootLayout.findViewById(R.id.ad_button_feed_label_concern);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout = (ViewGroup) rootLayout.findViewById(R.id.feed_ad_bottom_layout);
            pgcNameView = (SizeMonitorTextView) rootLayout.findViewById(R.id.video_follow_pgc_name);
            moreButton = (ImageView) rootLayout.findViewById(R.id.video_follow_pgc_more);
            adButton = (AdButtonLayout) rootLayout.findViewById(R.id.ad_button_feed);
            adLabel = (TextView) rootLayout.findViewById(R.id.ad_button_feed_label);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        moreButton.setImageResource(ColorUtils.getResId(R.drawable.material_ic_more_vert_black_54));
        // The more button's left margin is 5% of the screen width minus its left padding, floored
        // at 0. On a 1080 px screen with 12 px padding that is 54 - 12 = 42. The value -3 is
        // passed for the other three margins.
        int moreRight = (int)(screenWidth*0.05);
        UIUtils.updateLayoutMargin(moreButton, Math.max(moreRight - moreButton.getPaddingLeft(),0), -3, -3, -3);
        moreButton.setImageResource(ColorUtils.getResId(R.drawable.material_ic_more_vert_black_54));
    }
    
    protected void setupSizeListener() {
        // With style 3 no size listener is set, so the source name width is not capped.
        if (AppSettings.getInstance().getActionBarStyle() != 3) {
            pgcNameView.setSizeChangedListener(sizeChangeListener);
        }
    }
    protected void initLargeImage() {
        largeImage = (AsyncImageView) rootLayout.findViewById(R.id.large_image);
    }
    /**
     * A width or height of 0 or less leaves that dimension as it is, and a view without layout
     * params is left alone.
     */
    protected static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params!=null) {
            if (width>0) {
                params.width = width;
            }
            if (height>0) {
                params.height = height;
            }
            view.setLayoutParams(params);
        }
    }
    public static ImageInfo getImageInfo(ImageView view) {
        ImageInfo info = null;
        // Returns null for a null or non-visible view, or when the tag holds no ImageInfo.
        if (view!=null && view.getVisibility()==View.VISIBLE) {
            Object tagInfo = view.getTag(R.id.tag_image_info);
            if (tagInfo instanceof ImageInfo) {
                info = (ImageInfo) tagInfo;
            }
        }
        return info;
    }
    public void setClick(View view, View.OnClickListener clickListener2) {
        // A null listener is ignored instead of clearing the old one.
        if (view!=null && clickListener2!=null) {
            view.setOnClickListener(clickListener2);
        }
    }
    @Override
    public CellRef getCellRef(){
        return cellRef;
    }
    @Override
    public int getViewType() {
        // Uses the large image's current pixel height as the view type, or 0 before initLargeImage
        // has run.
        return largeImage == null ? 0 : largeImage.getHeight();
    }
}
