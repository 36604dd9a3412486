/*
 * A horizontal row that inflates a fixed layout and then appends one tappable ImageView for each
 * valid popular emoji from EmojiRepository. Each image gets an EmojiItemClickListener that reads
 * this board's listener field at click time, so a listener set after loading still receives
 * clicks. refresh drops every child after the first and reloads the row.
 */
package com.alvabex.feature.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.emoticon.EmojiRepository;
import com.alvabex.feature.emoticon.callback.OnEmojiClickListener;
import com.alvabex.feature.emoticon.model.EmojiModel;
import com.ss.android.common.util.ViewUtils;
import com.zenretor.android.R;

import java.util.List;

/**
 * <p>常用 emoji 表</p>
 */
public class EmojiCommonBoard extends LinearLayout {


    public EmojiCommonBoard(Context context) {
        super(context);
        initView();
    }


    public EmojiCommonBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public EmojiCommonBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Package-private so EmojiItemClickListener can read it; while it is null, taps are ignored.
     */
    OnEmojiClickListener listener;

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.emoji_common_board, this);
        loadEmojis();
    }


    public void setOnEmojiItemClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }


    /**
     * 保留第一个子 View，重新加载常用 emoji
     */
    public void refresh() {
        // Keeps only the child at index 0 and removes the rest, so emojis from the previous load
        // are not doubled.
        removeViews(1, getChildCount() - 1);
        loadEmojis();
    }


    private void loadEmojis() {
        long startTime = System.currentTimeMillis();
        List<EmojiModel> emojiModelList = EmojiRepository.getInstance().getPopularEmojis();
        if (emojiModelList != null && emojiModelList.size() > 0) {
            for (EmojiModel model : emojiModelList) {
                // Skips entries with an empty value, no drawable or a non-positive code.
                if (!model.isInvalid()) {
                    ImageView emojiImageView = new ImageView(getContext());
                    ViewUtils.setupView(emojiImageView);
                    // Uses a fixed height of 20 dp with wrap-content width; adjustViewBounds lets
                    // the width follow the drawable's aspect ratio.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) UIUtils.dip2Px(getContext(), 20));
                    emojiImageView.setImageResource(model.getLocalDrawableId());
                    emojiImageView.setAdjustViewBounds(true);
                    // Adds 6 dp on each side to space neighboring emojis apart.
                    emojiImageView.setPadding((int) UIUtils.dip2Px(getContext(), 6), 0, (int) UIUtils.dip2Px(getContext(), 6), 0);
                    addView(emojiImageView, layoutParams);

                    emojiImageView.setOnClickListener(new EmojiItemClickListener(this, model));
                }
            }
        }

        long endTime = System.currentTimeMillis();
        // Logs how long building the row took, in milliseconds.
        Logger.d("EmojiCommonBoard ", " cost time " + (endTime - startTime));
    }
}
