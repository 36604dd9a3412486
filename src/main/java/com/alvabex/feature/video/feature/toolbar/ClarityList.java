/*
 * Dropdown of resolution items shown above the bottom toolbar's clarity button. populate rebuilds
 * one TextView per entry in PlaybackState's resolutions and tags each view with its entry.
 * animateVisibility scales the container in from, or out to, its bottom edge over 150 ms. An
 * animated hide hands off to ClarityAnimationListener to set GONE at the end, while setListVisible
 * hides the list at once. Item taps go to TagClickListener.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.video.core.state.PlaybackState;
import com.alvabex.feature.video.util.VideoResolutionUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.ttvideoengine.b.d;
import com.zenretor.android.R;

public class ClarityList {
    ViewGroup container;
    ClaritySelectListener listener;

    public void inflateInto(Context context, ViewGroup root) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.plugin_clarity_list, root);
        if (contentView != null) {
            container = (ViewGroup) contentView.findViewById(R.id.video_area_right);
        }
    }

    /**
     * The child count is the number of resolution items; it is 0 before inflation.
     */
    public int getCount() {
        return container != null ? container.getChildCount() : 0;
    }

    public View getView() {
        return container;
    }

    public boolean isShown() {
        return container.isShown();
    }

    // Clarity区域出现/消失动画
    public void animateVisibility(final boolean isVisible) {
        // The container is made visible and any running animation is cleared before a show or hide
        // starts.
        if (container != null) {
            UIUtils.setViewVisibility(container, View.VISIBLE);
            container.clearAnimation();
            if (isVisible) {
                container.setVisibility(View.VISIBLE);
            } else if (container.getVisibility() != View.VISIBLE || container.getAnimation() != null) {
                return;
            }
            // Scales only the y axis, pivoting at the horizontal center and the bottom edge, so
            // the list grows upward from 0 to 1 when shown and shrinks to 0 when hidden.
            ScaleAnimation animation = new ScaleAnimation(
                    1,
                    1,
                    isVisible ? 0.0F : 1.0F,
                    isVisible ? 1.0F : 0.0F,
                    Animation.RELATIVE_TO_SELF,
                    0.5F,
                    Animation.RELATIVE_TO_SELF,
                    1F
            );
            animation.setDuration(150L);
            container.setAnimation(animation);
            // Only a hide needs the end listener, since the container must become GONE after the
            // shrink; a shown list simply stays VISIBLE.
            if (!isVisible) {
                animation.setAnimationListener(new ClarityAnimationListener(this));
            }
        }
    }

    /**
     * A list with no items is neither shown nor hidden here, so a bar with no resolutions never
     * opens an empty panel.
     */
    public void setListVisible(boolean isVisible) {
        if (container != null && container.getChildCount() >= 1) {
            if (isVisible) {
                animateVisibility(true);
            } else {
                UIUtils.setViewVisibility(container, View.GONE);
            }
        }
    }

    public void populate(String resolution) {
        // An empty resolution string leaves the current items in place.
        if (!TextUtils.isEmpty(resolution)) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            SparseArray<d> resolutions = PlaybackState.getInstance().getResolutions();
            d selectedResolution;
            // The index i is used as the SparseArray key, so the loop looks up keys 0 through
            // size(), and keys with no entry are skipped by the null check below.
            for (int i = 0; resolutions != null && i <= resolutions.size(); i++) {
                selectedResolution = resolutions.get(i);
                if (selectedResolution != null) {
                    View item = createItem(selectedResolution, container);
                    // An item is marked selected when its l value equals PlaybackState's current
                    // source URL.
                    item.setSelected(TextUtils.equals(PlaybackState.getInstance().getSourceUrl(),
                            selectedResolution.l));
                }
            }
            // Only the last item gets a bottom margin of 6.
            if (container.getChildCount() > 0) {
                View lastItem = container.getChildAt(container.getChildCount() - 1);
                DimenUtils.updateMargins(lastItem, 0, 0, 0, 6);
            }
        }
    }

    public void clear() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setListener(ClaritySelectListener listener) {
        this.listener = listener;
    }

    interface ClaritySelectListener {
        void onClaritySelected(String resolution);
    }

    /**
     * Inflates with attachToRoot false and then adds the view explicitly, so the returned view is
     * the item itself rather than the root.
     */
    private View createItem(d selectedResolution, ViewGroup root) {
        if (selectedResolution == null) {
            return null;
        }
        TextView clarity = (TextView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.video_clarity_item, root, false);
        DimenUtils.applyTextStyle(clarity);
        clarity.setSelected(false);
        clarity.setText(VideoResolutionUtils.getResolutionLabel(selectedResolution.l));
        clarity.setTag(selectedResolution);
        clarity.setOnClickListener(new TagClickListener(this));
        root.addView(clarity);
        return clarity;
    }
}
