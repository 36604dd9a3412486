/*
 * Pages the recent-emoji list from EmojiRepository into a ViewPager, twenty emojis per page, each
 * page a grid backed by an EmojiAdapter. Page views are recycled: destroyItem strips a page's
 * holder and queues it, and instantiateItem reuses the oldest queued holder before inflating a new
 * one. setAvailableHeight derives the grid's vertical spacing, then arms a countdown that makes
 * getItemPosition report pages as gone, so ViewPager rebuilds them with the new spacing. The click
 * listener must be set before pages are built, since each page copies it into its adapter when
 * created.
 */
package com.alvabex.feature.emoticon.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alvabex.feature.emoticon.EmojiRepository;
import com.alvabex.feature.emoticon.callback.OnEmojiClickListener;
import com.alvabex.feature.emoticon.model.EmojiModel;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {
    /**
     * Emoji slots per page; each page also gets one delete cell, so every grid holds PAGE_SIZE + 1
     * items.
     */
    private static final int PAGE_SIZE = 20;

    private Context context;
    private LayoutInflater inflater;
    private List<PageHolder> recycledHolders = new ArrayList<PageHolder>();
    private OnEmojiClickListener listener;
    private List<EmojiModel> emojis;
    private int verticalSpacing = 0;
    private int paddingTop = 0, paddingBottom = 0;
    private int lastHeight = 0;
    private int pendingInvalidations = 0;

    public EmojiPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // getCount and instantiateItem index into this list; a null or empty list yields zero
        // pages.
        emojis = EmojiRepository.getInstance().getRecentEmojis();
    }

    @Override
    public int getCount() {
        if (emojis == null || emojis.size() == 0) {
            return 0;
        } else {
            // Ceiling division: 45 emojis give 45 / 20 = 2, plus one for the remainder of 5, so 3
            // pages.
            int n = emojis.size() / PAGE_SIZE;
            if (emojis.size() % PAGE_SIZE != 0)
                n++;
            return n;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // force invalidate all items
        if (pendingInvalidations > 0) {
            // Each call spends one unit of the countdown set by setAvailableHeight; once it
            // reaches zero, later queries fall back to the default answer.
            pendingInvalidations--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        if (arg1 instanceof PageHolder) {
            PageHolder holder = (PageHolder) arg1;
            return arg0.equals(holder.root);
        }
        return false;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageHolder holder;
        if (recycledHolders != null && recycledHolders.size() > 0) {
            holder = recycledHolders.get(0);
            recycledHolders.remove(0);
        } else {
            View root = inflater.inflate(R.layout.emoji_page, container, false);
            holder = new PageHolder(root);
        }

        List<EmojiModel> data = new ArrayList<EmojiModel>();
        // The last page takes only the remainder: with 45 emojis, page 2 gets indices 40 to 44.
        if (position + 1 == getCount()) {
            for (int i = position * PAGE_SIZE; i < emojis.size(); i++) {
                data.add(emojis.get(i));
            }
        } else {
            for (int i = position * PAGE_SIZE; i < (position + 1) * PAGE_SIZE; i++) {
                data.add(emojis.get(i));
            }
        }

        // 补空位
        if (data.size() < PAGE_SIZE) {
            // Continuing the example, 15 placeholder models pad those 5 entries to 20, so the
            // delete cell always comes after twenty slots.
            for (int i = data.size(); i < PAGE_SIZE; i++)
                data.add(new EmojiModel());
        }

        data.add(EmojiModel.createDeleteEmojiModel(context));

        // A fresh EmojiAdapter is made on each instantiation, so a recycled holder never shows its
        // previous page's data.
        holder.adapter = new EmojiAdapter(context, position, data);
        holder.grid.setAdapter(holder.adapter);

        holder.adapter.setListener(listener);
        holder.grid.setVerticalSpacing(verticalSpacing);
        // Top padding is the computed spacing plus the top margin, and the sides are fixed at 8dp.
        holder.grid.setPadding(DimenUtils.dp2px(8.0F),
                verticalSpacing + paddingTop,
                DimenUtils.dp2px(8.0F),
                paddingBottom);

        // Index -1 appends the page to the container. The holder, not the view, is returned as the
        // page key, which isViewFromObject matches through its root.
        container.addView(holder.root, -1, null);

        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PageHolder) {
            PageHolder holder = (PageHolder) object;
            // References are dropped so the queued holder keeps no page data; instantiateItem
            // assigns a new adapter when the holder is reused.
            holder.emojis = null;
            holder.adapter = null;
            container.removeView(holder.root);
            recycledHolders.add((PageHolder) object);
        }
    }

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置可用高度，以重新计算表情的垂直间距
     */
    public void setAvailableHeight(int height) {
        int emojiHeight = context.getResources().getDimensionPixelOffset(R.dimen.emoji_size);
        paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.emoji_margin_top);
        paddingBottom = context.getResources().getDimensionPixelOffset(R.dimen.emoji_margin_bottom);
        int boardIndicatorHeight = context.getResources().getDimensionPixelOffset(R.dimen.emoji_board_indicator_height);
        int bottomTabHeight = context.getResources().getDimensionPixelOffset(R.dimen.emoji_board_bottom_tab_height);

        final int rows = 4;
        // Example: height 600, emoji 80, margins 10 and 10, indicator 20 and tab 40 give (600 -
        // 240 - 80 - 20 - 40) / 4 = 55. Integer division truncates any remainder.
        verticalSpacing = (height - emojiHeight * (rows - 1) - (paddingTop + paddingBottom) * rows
                - boardIndicatorHeight - bottomTabHeight) / rows;

        // One POSITION_NONE per current page, so the rebuild triggered below recreates each page
        // with the new spacing and padding.
        pendingInvalidations = getCount();

        // Equal heights skip the rebuild, and lastHeight is updated only after notifying.
        if (height != lastHeight) {
            notifyDataSetChanged();
            lastHeight = height;
        }
    }

    private static class PageHolder {
        View root;
        GridView grid;
        EmojiAdapter adapter;
        List<EmojiModel> emojis;

        public PageHolder(View root) {
            this.root = root;
            this.grid = (GridView) root.findViewById(R.id.gv_emoji);
        }
    }
}
