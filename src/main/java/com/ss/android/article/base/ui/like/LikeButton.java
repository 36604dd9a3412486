package com.ss.android.article.base.ui.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

/**
 * A heart-style toggle: a tap flips the liked state with a small bounce and tells the listener.
 * An outside click listener, when set, takes the tap instead.
 */
public class LikeButton extends ImageView implements View.OnClickListener {
    private boolean liked;
    private OnLikeListener onLikeListener;
    private View.OnClickListener outsideClickListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
        refreshDrawable();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        onLikeListener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        outsideClickListener = listener;
    }

    /** Sets the state and plays the press-in bounce, as a tap does (no listener is told). */
    public void setLikedWithAnimation(boolean liked) {
        setLiked(liked);
        setScaleX(0.7f);
        setScaleY(0.7f);
        animate().scaleX(1f).scaleY(1f).setInterpolator(new OvershootInterpolator(3f)).setDuration(300L).start();
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        refreshDrawable();
    }

    private void refreshDrawable() {
        setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        setSelected(liked);
    }

    @Override
    public void onClick(View v) {
        if (outsideClickListener != null) {
            outsideClickListener.onClick(v);
            return;
        }
        setLiked(!liked);
        setScaleX(0.7f);
        setScaleY(0.7f);
        animate().scaleX(1f).scaleY(1f).setInterpolator(new OvershootInterpolator(3f)).setDuration(300L).start();
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.onLiked(this);
            } else {
                onLikeListener.onUnliked(this);
            }
        }
    }
}
