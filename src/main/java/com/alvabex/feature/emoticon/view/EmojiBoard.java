/*
 * A vertical LinearLayout that inflates the emoji board layout and wires a paging view, a circle
 * page indicator and an EmojiPagerAdapter together. It logs an event on each page change through
 * EmojiBoardPageListener. Click listeners and the available height are passed on to the adapter,
 * which holds the pages.
 */
package com.alvabex.feature.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvabex.feature.emoticon.adapter.EmojiPagerAdapter;
import com.alvabex.feature.emoticon.callback.OnEmojiClickListener;
import com.alvabex.feature.emoticon.view.indicator.CirclePageIndicator;
import com.ss.android.common.ui.view.SSViewPager;
import com.zenretor.android.R;

public class EmojiBoard extends LinearLayout {


    private SSViewPager viewPager;
    private CirclePageIndicator indicator;

    private EmojiPagerAdapter adapter;


    public EmojiBoard(Context context) {
        super(context);
        initViews();
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmojiBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }



    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.emoji_board, this);

        viewPager = (SSViewPager) findViewById(R.id.viewpager_emoji_board);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator_emoji);

        // Keeps up to four pages on each side of the current one alive, so nearby pages are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(4);

        adapter = new EmojiPagerAdapter(getContext());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new EmojiBoardPageListener(this));
    }


    /**********************************  公开 API *******************************/

    /**
     * 注册 EmojiItem 的点击事件
     */
    public void setOnEmojiItemClickListener(OnEmojiClickListener listener) {
        // The adapter is created in initViews, which every constructor calls.
        if (adapter != null) {
            this.adapter.setListener(listener);
        }
    }


    /**
     * Ignores heights at or below the emoji_board_min_height dimension. For example, with a
     * minimum of 200 px, a height of 200 is ignored, while 300 resizes the board and tells the
     * adapter the new height.
     */
    public void setHeight(int height) {
        final int minHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.emoji_board_min_height);

        if (height > minHeight) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;
            setLayoutParams(layoutParams);
            if (adapter != null) {
                adapter.setAvailableHeight(height);
            }
        }
    }
}
