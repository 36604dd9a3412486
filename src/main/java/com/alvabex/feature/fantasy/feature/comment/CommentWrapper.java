/*
 * A two-page ViewPager with a tip page at index 0 and a comment list page at index 1, opening on
 * the list. The inner pager adapter inflates the list page, gives its RecyclerView a vertical
 * SpeedyLinearLayoutManager and a new CommentAdapter, then reports through Callback.onLoaded. The
 * getters return null until that page has been instantiated, so callers should wait for onLoaded
 * before using them.
 */
package com.alvabex.feature.fantasy.feature.comment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.feature.fantasy.widget.utils.SpeedyLinearLayoutManager;
import com.zenretor.android.R;

public class CommentWrapper extends ViewPager {

    /**
     * Kept so the pager adapter can inflate its pages later.
     */
    private Context context;
    private RecyclerView recyclerView;
    private CommentAdapter listAdapter;
    private View commentBtn;

    /**
     * onLoaded is called only if a callback is already set when page 1 is instantiated; setting it
     * afterwards does not replay an earlier load.
     */
    private Callback callback;

    public CommentWrapper(Context context) {
        super(context);
        init(context);
    }

    public CommentWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setAdapter(new CommentPagerAdapter());
        // Opens on the list page; the tip page is reached by paging back to index 0.
        setCurrentItem(1);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public CommentAdapter getListAdapter() {
        return listAdapter;
    }

    public View getCommentBtn() {
        return commentBtn;
    }

    private class CommentPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, because instantiateItem returns that
            // view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View)object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = null;
            if (position == 0) {
                // Inflated without attaching, then added explicitly, because a PagerAdapter must
                // add its own page views to the container.
                view = inflater.inflate(R.layout.fantasy_comment_pager_tip, container, false);
                container.addView(view);
            } else if(position == 1) {
                view = inflater.inflate(R.layout.fantasy_comment_pager_list, container, false);
                recyclerView = (RecyclerView)view.findViewById(R.id.comment_recycler_view);
                commentBtn = view.findViewById(R.id.comment_btn);
                // If the layout has no view with this id, no adapter is created and getListAdapter
                // stays null.
                if (recyclerView != null) {
                    SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(context,
                            LinearLayoutManager.VERTICAL, false);
                    layoutManager.setSpeedFactor(300.0f);
                    recyclerView.setLayoutManager(layoutManager);
                    // With no item animator, the ranges that addItems removes and inserts appear
                    // at once instead of animating.
                    recyclerView.setItemAnimator(null);
                    // Each time page 1 is instantiated, a new adapter starts empty and the getters
                    // then return the new objects, not the earlier ones.
                    listAdapter = new CommentAdapter();
                    recyclerView.setAdapter(listAdapter);
                }
                container.addView(view);
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            // Returns null for any position other than 0 or 1, which getCount never produces.
            return view;
        }
    }

    public interface Callback {
        void onLoaded();
    }
}
