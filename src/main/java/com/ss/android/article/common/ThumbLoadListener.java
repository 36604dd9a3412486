/*
 * Acts as the image hierarchy for one page of the thumbnail preview and turns load callbacks into
 * view changes. A complete image replaces the thumbnail, a partial one only moves the progress
 * bar, and a null image or a failure hides the image and shows a toast. Success and failure both
 * record the page's result in the activity's cachedFlags and ask the activity to update that page.
 */
package com.ss.android.article.common;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

/**
 * 缩略图的加载回调函数
 */
class ThumbLoadListener implements com.facebook.drawee.interfaces.SettableDraweeHierarchy {
    /** 当前需要加载的数据项持有者 */
    final ThumbPreviewActivity.ImagePagerAdapter itemHolder;
    /** 当前需要加载的View持有者 */
    final ThumbPreviewActivity.ViewHolder imageHolder;
    /** 当前需要加载的View的位置 */
    final int position;
    /**
     * 通过外界获取的数据
     * @param itemHolder 当前需要加载的数据项持有者
     * @param holder 当前需要加载的View
     * @param index 加载项位置信息
     */
    ThumbLoadListener(ThumbPreviewActivity.ImagePagerAdapter itemHolder,ThumbPreviewActivity.ViewHolder holder, int index){
        this.itemHolder = itemHolder;
        this.imageHolder = holder;
        this.position = index;
    }

    @Override
    public void reset() {
        // 释放图片对象
        imageHolder.imageView.setImageDrawable(null);
    }

    /**
     * 加载完成时.
     * 设置image显示，并刷新当前页
     */
    @Override
    public void setImage(Drawable drawable, float progress, boolean requestSize) {
        // Input decides the route: a null drawable goes to setFailure, progress below 1.0 only
        // updates the bar, and 1.0 or more counts as final, so 0.4 moves the bar to 0.4 while 1.0
        // shows the image.
        if (drawable == null) {
            this.setFailure((Throwable) null);
        } else if (progress < 1.0f) {
            this.setProgress(progress, requestSize);
        } else {
            imageHolder.imageView.setImageDrawable(drawable);
            imageHolder.imageView.setVisibility(View.VISIBLE);
            imageHolder.thumbView.setVisibility(View.GONE);
            imageHolder.progressBar.setProgress(1.0f);
            imageHolder.progressBar.setVisibility(View.GONE);
            itemHolder.activity.cachedFlags.put(position,true);
            itemHolder.activity.updatePage(position);
        }
    }

    @Override
    public Drawable getTopLevelDrawable() {
        return itemHolder.activity.getResources().getDrawable(R.color.ssxinmian2);
    }

    /**
     * 加载进度更新，修改progressBar即可
     * @param progress
     * @param isRequested
     */
    @Override
    public void setProgress(float progress, boolean isRequested) {
        imageHolder.progressBar.setProgress(progress);
    }

    /**
     * 加载失败时，隐藏进度条
     * 然后，展示加载失败的toast
     * @param throwable 异常
     */
    @Override
    public void setFailure(final Throwable throwable) {
        // INVISIBLE rather than GONE keeps the image view's space in the layout; the thumbnail
        // view is left as it is.
        imageHolder.imageView.setVisibility(View.INVISIBLE);

        imageHolder.progressBar.setVisibility(View.GONE);
        itemHolder.activity.cachedFlags.put(position,false);
        itemHolder.activity.updatePage(position);
        final int showErrToast = R.string.loading_failed;
        UIUtils.showToast(itemHolder.activity, showErrToast);
    }

    @Override
    public void setControllerOverlay(Drawable drawable) {

    }
    @Override
    public void setRetry(Throwable throwable) {

    }

}
