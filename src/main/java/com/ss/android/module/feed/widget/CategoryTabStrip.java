/*
 * Horizontally scrolling row of category tabs kept in step with a ViewPager. setViewPager installs
 * a page listener and builds one tab view per adapter page. Each scroll callback records the page
 * position and fraction, scrolls the strip so the selected title stays inside the padded viewport,
 * and invalidates. draw then paints highlight-coloured copies of the neighbouring titles, clipped
 * to the selected title's rect, plus an indicator bar blended between the current and next tab.
 * Style, night mode and the follow-tab flag all go through applyStyle, which recolours and
 * refreshes every tab. A tab click sets pendingTabScroll until the pager goes idle.
 */
package com.ss.android.module.feed.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.ui.BadgeView;
import com.ss.android.common.ui.view.TabTextDrawable;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.theme.ColorUtils;
import com.ss.android.theme.ClickTracker;
import com.ss.android.module.feed.VideoCategoryManager;
import com.zenretor.android.R;

public class CategoryTabStrip extends HorizontalScrollView {

    /**
     * Installed on the pager by setViewPager; it is the only writer of currentPosition and
     * positionOffset during paging.
     */
    private final TabPageChangeListener pageChangeListener;
    /**
     * Package-private together with tabContainer, tabCount, currentPosition and positionOffset so
     * helper listener classes in this package can read them.
     */
    ViewPager viewPager;
    LinearLayout tabContainer;
    int tabCount;
    int currentPosition;
    /**
     * Fraction of the way from currentPosition to the next page, as reported by ViewPager; 0 means
     * the current tab is fully selected.
     */
    float positionOffset;
    private Style style;
    private boolean nightMode;
    private boolean fromFollowTab;
    /**
     * Rect of the selected title, in this view's coordinates, recomputed only by scrollToTab. draw
     * uses it as the clip for the highlight copies.
     */
    private Rect selectedTabBounds;
    private Paint indicatorPaint;
    /**
     * Reused on every draw to avoid allocating a Rect per tab per frame.
     */
    private Rect iconBounds;
    /**
     * Holds 10 dp here and is converted to pixels in the constructor; it is the gap kept between
     * the selected title and the viewport edge.
     */
    private int scrollPadding;
    private LinearLayout.LayoutParams firstTabParams;
    private LinearLayout.LayoutParams tabParams;
    private LayoutInflater inflater;
    private int firstTabLeftMargin;
    private int touchDownX;
    private int touchLastX;
    private boolean dragging;
    /**
     * Set by TabClickListener and cleared when the pager reaches SCROLL_STATE_IDLE; while set,
     * scrollToTab ignores every position but the pager's current item.
     */
    boolean pendingTabScroll;
    OnTabClickListener tabClickListener;
    /**
     * Last target passed to scrollTo by scrollToTab, used there to skip repeated scrolls to the
     * same x.
     */
    private int lastScrollX;
    /**
     * Three overlay drawables for the previous, current and next tab, indexed by i -
     * currentPosition + 1, so index 1 is always the current tab.
     */
    private TabTextDrawable[] tabIcons;
    private VideoCategoryManager categoryManager;
    /**
     * Guards the entrance animation so it plays once per view instance.
     */
    private boolean introPlayed;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }
    public CategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pageChangeListener = new TabPageChangeListener();
        style = Style.Material;
        currentPosition = 0;
        positionOffset = 0.0f;
        selectedTabBounds = new Rect();
        iconBounds = new Rect();
        scrollPadding = 10;
        firstTabLeftMargin = 0;
        lastScrollX = 0;
        tabIcons = new TabTextDrawable[3];
        categoryManager = VideoCategoryManager.getInstance();

        inflater = LayoutInflater.from(context);

        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts the 10 dp default to pixels for this display.
        scrollPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollPadding, dm);
        // Left margin is 3 dp when feed preload is on, otherwise 0; it is converted to pixels on
        // the next line.
        firstTabLeftMargin = AppData.getInstance().hasFeedPreload() ? 3 : firstTabLeftMargin;
        firstTabLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, firstTabLeftMargin, dm);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        firstTabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        // Only tabs after the first get this left margin; firstTabParams keeps none, so the row
        // starts flush.
        tabParams.leftMargin = firstTabLeftMargin;
        for (int i = 0; i < tabIcons.length; ++i) {
            tabIcons[i] = new TabTextDrawable(getContext());
        }

        // Runs applyStyle once to colour the indicator paint; tabCount is still 0, so no tabs are
        // refreshed yet.
        setStyle(Style.Material);
        fromFollowTab = false;
    }

    /**
     * Badge visibility and tab info are decided when tabs are built, so a change here only
     * recolours existing tabs until populateTabs runs again.
     */
    public void setIsFromFollowTab(boolean bool) {
        fromFollowTab = bool;
        applyStyle();
    }

    public void setStyle(Style style) {
        this.style = style;
        applyStyle();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        applyStyle();
    }

    /**
     * Positions outside the current children are ignored.
     */
    public void refreshTab(int position) {
        if (position >=0 && position < tabContainer.getChildCount()) {
            updateTabAppearance(tabContainer.getChildAt(position));
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager needs an adapter already set, because populateTabs reads its count and titles
        // right away.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Uses the single-listener setter, which replaces any page change listener already set on
        // this pager.
        viewPager.setOnPageChangeListener(pageChangeListener);

        populateTabs();
    }

    /**
     * Rebuilds every tab from the adapter. Call it again whenever the page list changes, since
     * click listeners capture their position when created.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        PagerAdapter adapter = viewPager.getAdapter();

        for (int i = 0; i < tabCount; i++) {
            if (fromFollowTab) {
                addTab(i, adapter.getPageTitle(i), null);
            } else {
                // Outside follow-tab mode the adapter must implement TabInfoProvider, or this cast
                // throws ClassCastException.
                addTab(i, adapter.getPageTitle(i), ((TabInfoProvider) adapter).getTabInfo(i));
            }
        }

        refreshAllTabs();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Only the current tab and its direct neighbours can overlap the clip rect during a swipe,
        // so other tabs are skipped.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (i < currentPosition - 1 || i > currentPosition + 1) {
                continue;
            }
            // This local is a single tab view and shadows the field; the row itself is reached
            // through this.tabContainer below.
            View tabContainer = this.tabContainer.getChildAt(i);
            TextView tab = getTitleView(tabContainer);
            if (tab == null) {
                continue;
            }
            TabTextDrawable icon = tabIcons[i - currentPosition + 1];

            int count = canvas.save();
            // The overlay copy is clipped to the selected title's rect, so only the part of a
            // title under the moving highlight shows in the selected colour.
            canvas.clipRect(selectedTabBounds);
            applyIconStyle(icon, tab);

            // Centres the icon on the title: a 60px title with a 40px icon gives a 10px inset.
            // The row's offset (padding and margin) is added because selectedTabBounds includes it too.
            int left = tabContainer.getLeft() + tab.getLeft() +
                    (tab.getWidth() - icon.getIntrinsicWidth()) / 2 + this.tabContainer.getLeft();
            int top = tabContainer.getTop() + tab.getTop() +
                    (tab.getHeight() - icon.getIntrinsicHeight()) / 2 + this.tabContainer.getTop();
            iconBounds.set(left, top, left + icon.getIntrinsicWidth(),
                    top + icon.getIntrinsicHeight());

            icon.setBounds(iconBounds);
            icon.draw(canvas);
            canvas.restoreToCount(count);
        }

        int count = canvas.save();
        canvas.translate(getScrollX(), 0);

        canvas.restoreToCount(count);

        // Indicator bar follows the tab box, not the title text, and is placed in content
        // coordinates (with the row's offset) so it scrolls with the tabs.
        if (tabContainer != null && tabContainer.getChildCount() > 0
                && tabContainer.getChildAt(currentPosition) != null) {
            View currentTab = tabContainer.getChildAt(currentPosition);
            float lineLeft = tabContainer.getLeft() + currentTab.getLeft();
            float lineRight = tabContainer.getLeft() + currentTab.getRight();


            // Blending needs a next tab, so the last tab never interpolates. Example: offset 0.25,
            // current left 100 and next left 200 gives lineLeft 0.25*200 + 0.75*100 = 125.
            if (positionOffset > 0.f && currentPosition < tabCount - 1) {
                View nextTab = this.tabContainer.getChildAt(currentPosition + 1);
                final float nextTabLeft = tabContainer.getLeft() + nextTab.getLeft();
                final float nextTabRight = tabContainer.getLeft() + nextTab.getRight();

                lineLeft = (positionOffset * nextTabLeft + (1.0f - positionOffset) * lineLeft);
                lineRight = (positionOffset * nextTabRight + (1.0f - positionOffset)
                        * lineRight);
            }

            if (style == Style.Material) {
                // Insets 38% from each side, leaving the middle 24% of the tab. A 100 px tab gets
                // a bar from 38 to 62, 2 dp tall and ending 6 dp above the bottom.
                float margin = (lineRight - lineLeft) * 0.38f;
                canvas.drawRect(lineLeft + margin, getHeight() - UIUtils.dip2Px(getContext(), 8),
                        lineRight - margin,
                        getHeight() - UIUtils.dip2Px(getContext(), 6), indicatorPaint);
            } else {
                // Light style draws a 2 dp bar at the very bottom, inset by the tab's padding plus
                // 15 dp on the left and 3 dp on the right.
                canvas.drawRect(lineLeft + currentTab.getPaddingLeft() + UIUtils.dip2Px(getContext(), 15),
                        getHeight() - UIUtils.dip2Px(getContext(), 2),
                        lineRight - currentTab.getPaddingRight() - UIUtils.dip2Px(getContext(), 3),
                        getHeight(), indicatorPaint);
            }
        }
    }

    /**
     * Returns null when the tab is null or its tag is not a TabViewHolder, so callers can skip
     * such views.
     */
    private TextView getTitleView(View tab) {
        TabViewHolder titleViewHolder = tab == null ? null :
                ((tab.getTag() instanceof  TabViewHolder) ? (TabViewHolder) tab.getTag() : null);
        return titleViewHolder == null ? null : titleViewHolder.titleView;
    }

    /**
     * Copies size, typeface and text from the real title so the overlay lines up with it exactly.
     * Only the colour differs, taking the selected shade that matches the unselected one set in
     * updateTabAppearance.
     */
    private void applyIconStyle(TabTextDrawable icon, TextView tab) {
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, tab.getTextSize());
        icon.setTypeface(tab.getTypeface());
        icon.setText(tab.getText());
        if (style == Style.Light) {
            icon.setTextColor(getResources().getColor(ColorUtils.getColorRes(R.color.ssxinzi4, nightMode)));
        } else if (style == Style.Material) {
            icon.setTextColor(getResources().getColor(fromFollowTab ? R.color.material_black_87 :
                    ColorUtils.getColorRes(R.color.material_white, nightMode)));
        }
    }

    private void applyStyle() {
        // The row's right margin is 0 with feed preload, otherwise 100 dp.
        int rightMargin = DimenUtils.dip2Px(
                AppData.getInstance().hasFeedPreload() ? 0.0f : 100.0f);
        switch (style) {
            case Light:
                indicatorPaint.setColor(getResources().getColor(R.color.category_tab_indicator));
                DimenUtils.updateLayoutMargin(tabContainer,
                        -3, -3,
                        rightMargin, -3);
                break;
            case Material:
                indicatorPaint.setColor(getResources().getColor(
                        fromFollowTab ? R.color.material_black_87 : R.color.material_white));
                // Material adds an 8 dp left margin and drops the right margin in follow-tab mode.
                DimenUtils.updateLayoutMargin(tabContainer,
                        DimenUtils.dip2Px(8.0f),
                        -3, fromFollowTab ? 0 : rightMargin,
                        -3);
                break;
            default:
                return;
        }

        // Tabs are recoloured for the new style, and the invalidate repaints the indicator with
        // the new paint colour.
        refreshAllTabs();
        invalidate();
    }


    private void updateTabAppearance(View tab) {
        // Tags are always set to a TabViewHolder by addTab; a view tagged otherwise would throw
        // ClassCastException here.
        TabViewHolder holder = (TabViewHolder)tab.getTag();
        // Follow-tab mode only sets the title colour and never touches badges, which addTab has
        // hidden.
        if (fromFollowTab) {
            if (holder == null) {
                return;
            }
            holder.titleView.setTextColor(getResources().getColor(R.color.material_black_54));
        } else {
            // Outside follow-tab mode a tab without tab info is left as it is.
            if (holder == null || holder.tabInfo == null) {
                return;
            }
            setBadgeNumber(holder);
            if (style == Style.Light) {
                holder.titleView.setTextColor(getResources().getColor(ColorUtils.getColorRes(R.color.ssxinzi2, nightMode)));
                if (holder.badgeView.getVisibility() == View.VISIBLE) {
                    holder.badgeView.setBackgroundDrawable(getResources().getDrawable(R.color.material_red2));
                }
            } else if (style == Style.Material) {
                holder.titleView.setTextColor(getResources().getColor(ColorUtils.getColorRes(R.color.material_white_70, nightMode)));
                if (holder.badgeView.getVisibility() == View.VISIBLE) {
                    holder.badgeView.setBackgroundDrawable(getResources().getDrawable(R.color.material_white));
                }
            }
        }
        ClickTracker.track(tab);
    }

    /**
     * Chooses the badge value. Pinned tabs get -10000. Selected categories use their stored count.
     * Any other tab keeps -10001.
     */
    private void setBadgeNumber(TabViewHolder holder) {
        if (holder == null || holder.badgeView == null || holder.tabInfo == null) {
            return;
        }
        int count = -10001;
        if (holder.tabInfo.pinned) {
            count = -10000;
        } else if (categoryManager.getSelectedCategories().containsKey(holder.tabInfo.key)) {
            count = categoryManager.getCategorySelected(holder.tabInfo.key);
            // For the follow category, tip type 0 forces -10001 and type 1 turns a positive count
            // into -10000; other types keep the count. A stored 5 gives -10000 with type 1 and 5
            // with type 2.
            if ("subv_user_follow".equals(holder.tabInfo.key)) {
                final int bottomTipType = AppSettings.getInstance().categoryTips.getValue();
                if (bottomTipType == 0) {
                    count = -10001;
                } else if (count > 0) {
                    count = bottomTipType == 1 ? -10000 : count;
                }
            }
        }
        holder.badgeView.setCount(count);
    }

    /**
     * Relies on tabCount matching the number of children, which populateTabs ensures; in the
     * constructor tabCount is 0 and the loop does nothing.
     */
    private void refreshAllTabs() {
        for (int i = 0; i < tabCount; i++) {
            View tab = tabContainer.getChildAt(i);
            updateTabAppearance(tab);
        }
    }

    /**
     * Fills target with the selected title's text bounds, blended toward the next title by
     * positionOffset, in this view's coordinates including the row's padding and margin. Vertical bounds come only from
     * the current tab. If either title view is missing, target keeps its old value.
     */
    private void fillSelectedTabRect(Rect target) {
        // An out-of-range currentPosition yields a null view, which getTitleView turns into an
        // early return.
        View currentTab = tabContainer.getChildAt(currentPosition);
        TextView titleView = getTitleView(currentTab);
        if (titleView == null) {
            return;
        }
        float lineLeft = currentTab.getLeft() + titleView.getLeft();
        float lineRight = lineLeft + titleView.getWidth();

        if (positionOffset > 0.f && currentPosition < tabCount - 1) {
            View nextTab = this.tabContainer.getChildAt(currentPosition + 1);
            TextView nextTitleView = getTitleView(nextTab);
            if (nextTitleView == null) {
                return;
            }
            final float nextTabLeft = nextTab.getLeft() + nextTitleView.getLeft();
            final float nextTabRight = nextTabLeft + nextTitleView.getWidth();

            lineLeft = (positionOffset * nextTabLeft + (1.0f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1.0f - positionOffset) * lineRight);
        }

        // Horizontal edges use the blended values, while top and bottom come from the current
        // title alone, each shifted by the row's offset.
        target.set((int) lineLeft + tabContainer.getLeft(), tabContainer.getTop() + currentTab.getTop() + titleView.getTop(),
                (int) lineRight + tabContainer.getLeft(), tabContainer.getTop() + currentTab.getTop() + titleView.getTop() + titleView.getHeight());
    }

    /**
     * Widest scroll offset: content width minus the visible width, less paddings and the row's
     * right padding, clamped at 0. A 1000 px row in a 400 px view with no padding gives 600.
     */
    int getScrollRange() {
        return getChildCount() > 0 ? Math.max(0,
                getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()
                        - tabContainer.getPaddingRight())) : 0;
    }

    private void addTab(final int position, CharSequence title, CategoryItem categoryItem) {
        // Inflated without attaching, because a HorizontalScrollView holds a single child; the tab
        // is added to tabContainer below.
        View tabView = inflater.inflate(R.layout.category_tab, this, false);
        TabViewHolder holder = new TabViewHolder();
        holder.titleView = (TextView) tabView.findViewById(R.id.category_text);
        holder.badgeView = (BadgeView) tabView.findViewById(R.id.category_dot);
        holder.tabInfo = categoryItem;
        if (fromFollowTab) {
            // Follow-tab tabs never show a badge and carry no tab info.
            UIUtils.setViewVisibility(holder.badgeView, View.GONE);
        } else {
            setBadgeNumber(holder);
        }
        // The holder tag is how getTitleView and updateTabAppearance find the title and badge
        // later.
        tabView.setTag(holder);
        TextView tabTextView = holder.titleView;
        tabTextView.setText(title);
        tabTextView.setGravity(Gravity.CENTER);
        tabTextView.setSingleLine();

        tabView.setFocusable(true);
        // Position is fixed at creation, so the listener only stays correct until the tabs are
        // rebuilt.
        tabView.setOnClickListener(new TabClickListener(this, position));

        if (position == 0) {
            tabContainer.addView(tabView, position, firstTabParams);
        } else {
            tabContainer.addView(tabView, position, tabParams);
        }

        // Material style adds a 4 dp bottom margin to every tab.
        if (style == Style.Material) {
            DimenUtils.updateLayoutMargin(tabView,
                    -3, -3,
                    -3, DimenUtils.dip2Px(4.0f));
        }
    }

    void scrollToTab(int tabPosition, int positionOffset) {
        // Skips when there are no tabs, or after a tab click for any page but the target, so the
        // strip does not chase intermediate pages during the jump. The second parameter is not
        // used.
        if (tabCount == 0 || (pendingTabScroll && tabPosition != viewPager.getCurrentItem())) {
            return;
        }
        // Refreshes the clip rect that draw uses; this is its only update.
        fillSelectedTabRect(selectedTabBounds);
        // Viewport edges in content coordinates, each inset by scrollPadding.
        int selectedRightInViewport = getScrollX() + (getWidth() - tabContainer.getPaddingRight() - scrollPadding);
        int selectedLeftInViewport = getScrollX() + scrollPadding;
        int targetScrollX = lastScrollX;

        if (selectedTabBounds.left < selectedLeftInViewport) {
            // Brings the title's left edge to scrollPadding from the viewport's left. With padding
            // 20, title left 50 and scrollX 100, the edge is 120, so the target is 30.
            targetScrollX = selectedTabBounds.left - scrollPadding;
        } else if (selectedTabBounds.right > selectedRightInViewport) {
            // Mirrors the left case so the title's right edge sits scrollPadding inside the
            // viewport's right edge.
            targetScrollX = selectedTabBounds.right - (getWidth() - tabContainer.getPaddingRight()) + scrollPadding;
        }

        // When the title is already within both edges the target stays lastScrollX and no scroll
        // happens.
        if (targetScrollX != lastScrollX) {
            scrollTo(targetScrollX, 0);
            lastScrollX = targetScrollX;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the state built by onSaveInstanceState below; only currentPosition is restored,
        // and positionOffset stays as it was.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Times the measure pass and logs it only in debug builds; onLayout does the same.
        long t = System.currentTimeMillis();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Logger.debug()) {
            Logger.d("CategoryTabStrip", "onMeasure: " + (System.currentTimeMillis() - t));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchDownX = (int)event.getX();
        }
        if(MotionEvent.ACTION_MOVE == event.getAction()){
            // A move without a recorded down takes its x as the start.
            if(0 == touchDownX){
                touchDownX = (int)event.getX();
            }
            dragging = true;
        }
        if(MotionEvent.ACTION_UP == event.getAction()){
            touchLastX = (int)event.getX();
            touchLastX = 0;
            touchDownX = 0;

            dragging = false;
        }
        // Scrolling itself is always left to HorizontalScrollView.
        return super.onTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        long st = System.currentTimeMillis();
        super.onLayout(changed, l, t, r, b);
        if (Logger.debug()) {
            Logger.d("CategoryTabStrip", "onLayout: " + (System.currentTimeMillis() - st));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Plays only when the width first equals the full screen width, so a partial-width first
        // layout waits for a later size change.
        if (!introPlayed && w == getResources().getDisplayMetrics().widthPixels) {
            introPlayed = true;
            playEntranceAnimation(w);
        }
    }

    void playEntranceAnimation(final int w) {
        final int scrollConfigValue = AppSettings.getInstance().feedBarScrollConfig.getValue();
        // A scroll config value of 4 turns the entrance animation off.
        if (scrollConfigValue == 4) {
            return;
        }
        // Runs from 1 to 0 over 800 ms with deceleration; StripTranslationListener turns each
        // value into a translationX, scaled by the strip width.
        final ValueAnimator translateAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
        translateAnim.setDuration((long) (800));
        translateAnim.setInterpolator(new DecelerateInterpolator());
        translateAnim.addUpdateListener(new StripTranslationListener(this, w));
        translateAnim.addListener(new TabStripResetListener(this));
        translateAnim.start();
    }

    public enum Style {
        Light,
        Material,
    }

    /**
     * Stored as each tab view's tag; tabInfo is null in follow-tab mode.
     */
    static class TabViewHolder {
        TextView titleView;
        BadgeView badgeView;
        CategoryItem tabInfo;
    }

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            // The field is set through the outer reference because the parameter shadows it.
            CategoryTabStrip.this.positionOffset = positionOffset;

            if (tabContainer != null && tabContainer.getChildCount() > position) {
                // The child count check guards against callbacks arriving before tabs exist.
                scrollToTab(position, (int) (tabContainer.getChildAt(position).getWidth() * positionOffset));
                // Redraws every scroll frame so the indicator and highlight track the swipe.
                invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On idle the strip snaps: the first page to scroll 0, the last page to the full
            // scroll range, others just into view.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                pendingTabScroll = false;
                if (viewPager.getCurrentItem() == 0) {
                    scrollTo(0, 0);
                } else if (viewPager.getCurrentItem() == tabCount - 1) {
                    scrollTo(getScrollRange(), 0);
                } else {
                    scrollToTab(viewPager.getCurrentItem(), 0);
                }
            }
        }

        /**
         * Selection is tracked through onPageScrolled, so nothing is needed here.
         */
        @Override
        public void onPageSelected(int position) {
        }

    }

    /**
     * Needed from the adapter unless the strip is in follow-tab mode.
     */
    public interface TabInfoProvider {
        CategoryItem getTabInfo(int position);
    }

    /**
     * TabClickListener calls onTabReselected for a tap on the current page and onTabSelected
     * otherwise.
     */
    public interface OnTabClickListener {
        void onTabReselected(int position);
        void onTabSelected(int position);
    }

    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();

        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Reads in the same order writeToParcel writes: super state first, then the position.
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }
}
