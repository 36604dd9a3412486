/*
 * Abstract base for the feed's cell holders. The constructor stores the context and fragment, puts
 * the network-checking click listener on the root view and caches AppData. Subclasses implement
 * bindCell and onCellClick and fill the protected fields, such as mCellRef, mPosition, mUserId,
 * mSource and mRefer, that the three click listeners read when a click comes in. It also hands out
 * one lazily created ActionItem per holder and provides helpers for sizing covers and building
 * image parameters.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.littlevideo.huoshan.helper.TransitionInfoHelper;
import com.ss.android.account.widget.DebouncedClickListener;
import com.ss.android.action.tracking.ActionItem;
import com.ss.android.action.tracking.ActionItemProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.image.AsyncImageView;

public abstract class HuoshanViewHolder extends RecyclerView.ViewHolder implements ActionItemProvider {
    private static final String TAG = HuoshanViewHolder.class.getSimpleName();
    protected static boolean sEnableFlag = false;
    protected Context mContext;
    protected CellRef mCellRef;
    protected int mPosition;
    protected AppData mAppConfig;
    protected BaseHuoshanFragment mListener;
    protected View mRootView;
    /**
     * The listeners are created as field initializers, which run after super(v) but before the
     * rest of the constructor, so bindView already sees them as non-null.
     */
    protected View.OnClickListener mItemClickListener = new ItemClickListener(this);
    protected View.OnClickListener mProfileClickListener = new ProfileClickListener(this);
    /**
     * Clicks on the root view are debounced with a 2000 ms interval.
     */
    protected View.OnClickListener mNetworkClickListener = new NetworkCheckClickListener(this, 2000L);
    protected UGCVideoEntity.ImageUrl mImageUrl;
    protected long mUserId;
    protected String mSource;
    protected String mRefer;
    protected String mExtraLabel;
    protected ActionItem mActionItem;
    protected AsyncImageView mAvatarView;

    public HuoshanViewHolder(View v, Context context, BaseHuoshanFragment listener) {
        super(v);
        mContext = context;
        mListener = listener;
        bindView(v);
        initAppConfig();
    }

    protected void bindView(View v) {
        mRootView = v;
        mRootView.setOnClickListener(mNetworkClickListener);
        if (mNetworkClickListener != null) {
            DebouncedClickListener.setClickEnabled(true);
        }
    }

    protected void initAppConfig() {
        mAppConfig = AppData.getInstance();
    }

    public View getRootView() {
        return mRootView;
    }

    protected void resizeCover(View cover, float height) {
        // Needs mCellRef to be set first. The width is half of the screen width minus 1 dp, plus
        // 1, truncated: on a 1080 px screen at density 3 that is (1080-3)/2+1, which gives 539.
        // Other cell types then get a height of 539*16/9+1 = 959.
        if (mCellRef.cellType != 49 && mCellRef.cellType != 69) {
            // fixed 9:16 cover for other cell types
            int w = (int) (((float) UIUtils.getScreenWidth(mContext) - UIUtils.dip2Px(mContext, 1.0f)) / 2.0F + 1.0F);
            UIUtils.updateLayout(cover, w, w * 16 / 9 + 1);
        } else {
            int w = (int) (((float) UIUtils.getScreenWidth(mContext) - UIUtils.dip2Px(mContext, 1.0F)) / 2.0F + 1.0F);
            // For types 49 and 69, height is a ratio of the width; a value of zero or below falls
            // back to 1.47, so width 539 gives (int)(792.33+1) = 793.
            if (height <= 0.0F) {
                UIUtils.updateLayout(cover, w, (int) (1.47d * w + 1.0d));
            } else {
                UIUtils.updateLayout(cover, w, (int) (height * w + 1.0F));
            }
        }
    }

    String loadImage(ImageView image, UGCVideoEntity.ImageUrl url, String placeholder, int placeholderNightId) {
        // Passes the root view's current bottom edge and the factory's unset type to the helper,
        // and returns the string the helper builds.
        return TransitionInfoHelper.buildTransitionParams(image, url, placeholder, mRootView.getBottom(), HuoshanViewFactory.UNSET_TYPE, placeholderNightId);
    }

    public abstract void bindCell(CellRef cell, int position);

    public abstract void onCellClick(View v);

    @Override
    public ActionItem getActionItem() {
        // Created on first request, so this holder returns the same ActionItem instance every
        // time.
        if (mActionItem == null) {
            mActionItem = new ActionItem();
        }
        return mActionItem;
    }

    public String getImageUrl() {
        if (mImageUrl != null) {
            return mImageUrl.url;
        }
        return null;
    }
}
