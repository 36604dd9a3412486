/*
 * Overlay that shows an article's commodities in a ViewPager, two per page, with dot indicators
 * and a close button. setArticle builds the page views from the article's commodity list and hands
 * them to CommodityPagerAdapter. It then rebuilds the dots and installs a
 * DotIndicatorPageListener, which moves the focused dot and lets CommodityShowPageListener log
 * shows. The helper listeners in this package read the package-private fields directly. Closing is
 * handed to a RemoveListener that the host sets through setRemoveSpecialTrade.
 */
package com.ss.android.module.feed.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.Commodity;
import com.ss.android.common.ui.view.SSViewPager;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.StyledTextBuilder;
import com.ss.android.image.AsyncImageView;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.span.CustomTypefaceSpan;

public class SpecialTradeView extends RelativeLayout {
    /**
     * Package-private so CloseTouchAreaListener can enlarge its hit area.
     */
    ImageView closeButton;
    private SSViewPager viewPager;
    /**
     * Holds the dot views; updateIndicators rebuilds it and each page selection restyles it.
     */
    ViewGroup pageIndicator;
    /**
     * One vertical LinearLayout per pager page, each holding up to two item views; null until
     * setArticle runs.
     */
    private List<LinearLayout> pages;
    /**
     * The same list object as the article's mCommodityList; null entries in it get no item view.
     */
    List<Commodity> commodities;
    /**
     * Read when items are laid out in setArticle and by both logging listeners; setFullscreen also
     * resizes items that already exist.
     */
    public boolean fullscreen;
    RemoveListener removeListener;
    /**
     * Reported as "list" or "detail" in the tracking payloads.
     */
    public boolean inList;
    Article article;
    /**
     * Ids already logged as shown; cleared on every successful setArticle so a new article logs
     * its commodities afresh.
     */
    List<String> shownCommodityIds = new ArrayList();
    private View.OnClickListener closeClickListener = new SpecialTradeCloseListener(this);

    /**
     * Stores the flag for later layouts and for the logging listeners, then resizes items on pages
     * already built; before setArticle, pages is null and only the flag changes.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (this.pages != null) {
            Iterator pageIterator = this.pages.iterator();

            while(true) {
                while(true) {
                    LinearLayout page;
                    // The do-while skips empty pages, and the method returns only once the
                    // iterator is exhausted.
                    do {
                        if (!pageIterator.hasNext()) {
                            return;
                        }

                        page = (LinearLayout)pageIterator.next();
                    } while(page.getChildCount() == 0);

                    for(int i = 0; i < page.getChildCount(); ++i) {
                        // Width is 400dp in fullscreen, otherwise MATCH_PARENT; -3 is passed
                        // through for the height.
                        UIUtils.updateLayout(page.getChildAt(i), fullscreen ? DimenUtils.dpToPx(400.0F) : ViewGroup.LayoutParams.MATCH_PARENT, -3);
                    }
                }
            }
        }
    }

    public SpecialTradeView(Context context) {
        super(context);
        this.initView(context);
    }

    public void setRemoveSpecialTrade(RemoveListener remove) {
        this.removeListener = remove;
    }

    /**
     * Does nothing if no RemoveListener was set; removing the view is left to the host.
     */
    public void close() {
        if (this.removeListener != null) {
            this.removeListener.onDismiss();
        }

    }

    /**
     * Inflates the root layout into this view, then looks up the pager, close button and indicator
     * container by id.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_special_trade_root, this, true);
        this.viewPager = (SSViewPager)this.findViewById(R.id.vp_special_trade);
        this.closeButton = (ImageView)this.findViewById(R.id.iv_special_trade_close);
        this.pageIndicator = (ViewGroup)this.findViewById(R.id.ll_page_turning_point);
        // The close button's hit rectangle is valid only after layout, so the touch-area expansion
        // is deferred to a global layout callback.
        this.closeButton.getViewTreeObserver().addOnGlobalLayoutListener(new CloseTouchAreaListener(this));
        // Being clickable, the overlay consumes touches on its background instead of letting them
        // reach views underneath.
        this.setClickable(true);
    }

    /**
     * Does nothing for a null article or one without a commodity list, keeping any earlier state.
     * Otherwise it replaces the pages, adapter, dots and page listener on every call.
     */
    public void setArticle(Article article) {
        if (article != null && article.mCommodityList != null) {
            this.article = article;
            this.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.material_black_87));
            // The close click is wired here rather than in initView, so the button does nothing
            // until an article is set.
            this.closeButton.setOnClickListener(this.closeClickListener);
            this.commodities = article.mCommodityList;
            this.pages = new ArrayList();
            if (this.commodities != null) {
                int commodityCount = this.commodities.size();
                // The first page is created up front; later pages are created only after an odd
                // index fills one, so no empty trailing page is added.
                LinearLayout page = new LinearLayout(this.getContext());
                LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                page.setOrientation(LinearLayout.VERTICAL);
                page.setGravity(Gravity.CENTER);
                page.setLayoutParams(pageParams);
                this.shownCommodityIds.clear();
                // Each page holds two commodities stacked vertically.
                for(int index = 0; index < commodityCount; ++index) {
                    Commodity commodity = this.commodities.get(index);
                    if (commodity != null) {
                        // Inflated with a null parent, so the item has no layout params until
                        // addView gives it the page's default LinearLayout params; the casts below
                        // rely on that.
                        View item = LayoutInflater.from(this.getContext()).inflate(R.layout.view_special_trade_item, (ViewGroup)null);
                        AsyncImageView icon = (AsyncImageView)item.findViewById(R.id.iv_special_trade);
                        TextView title = (TextView)item.findViewById(R.id.tv_special_trade_title);
                        TextView price = (TextView)item.findViewById(R.id.tv_special_trade_price);
                        final TextView buyButton = (TextView)item.findViewById(R.id.btn_special_trade_buy);
                        AsyncImageView recommendIcon = (AsyncImageView)item.findViewById(R.id.iv_author_recommend);
                        // The recommend icon is GONE when the setting is enabled, otherwise
                        // VISIBLE; its URL loads only while it is visible and the URL is
                        // non-empty.
                        UIUtils.setViewVisibility(recommendIcon, AppSettings.getInstance().commodityAuthorRecommendIconHidden.isEnabled() ? View.GONE : View.VISIBLE);
                        if (recommendIcon.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(AppSettings.getInstance().authorRecommendIcon.getValue())) {
                            recommendIcon.setUrl(AppSettings.getInstance().authorRecommendIcon.getValue());
                        }

                        icon.setUrl(commodity.mImageUrl);
                        title.setText(commodity.mTitle);
                        // The price is drawn in the DIN Alternate asset font by wrapping the whole
                        // price string in a typeface span.
                        Typeface priceFontType = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/DIN_Alternate.ttf");
                        CustomTypefaceSpan priceFontSpan = new CustomTypefaceSpan("", priceFontType);
                        StyledTextBuilder priceBuilder = new StyledTextBuilder(commodity.mPrice, new Object[]{priceFontSpan});
                        price.setText(priceBuilder);
                        // Because the item forwards its taps to the buy button, both paths log
                        // commodity_click and open the charge URL.
                        buyButton.setOnClickListener(new CommodityClickListener(this, commodity));
                        item.setOnClickListener(new BuyButtonClickListener(this, buyButton));
                        // An even index takes a page's top slot and an odd index its bottom slot;
                        // for example, five commodities give pages [0,1], [2,3], [4]. The slot
                        // comes from the list index, so a skipped null entry leaves its slot
                        // empty.
                        int pageTag = index % 2;
                        int gapToBottom;
                        if (pageTag == 0) {
                            // The last item at an even index sits alone on its page, centered with
                            // no margins, and the page is added here because no odd partner will
                            // follow.
                            if (index + 1 >= commodityCount) {
                                page.addView(item);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)item.getLayoutParams();
                                if (this.fullscreen) {
                                    params = this.fullscreenLayoutParams(params);
                                }
                                params.gravity = Gravity.CENTER;
                                item.setLayoutParams(params);
                                this.pages.add(page);
                            } else {
                                page.addView(item);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)item.getLayoutParams();
                                if (this.fullscreen) {
                                    params = this.fullscreenLayoutParams(params);
                                }
                                // The top item of a full page gets 4 dp above it and 8 dp below
                                // it.
                                gapToBottom = (int)UIUtils.dip2Px(this.getContext(), 4.0F);
                                int gapToTop = (int)UIUtils.dip2Px(this.getContext(), 8.0F);
                                params.topMargin = gapToBottom;
                                params.bottomMargin = gapToTop;
                                params.gravity = Gravity.CENTER;
                                item.setLayoutParams(params);
                            }
                        } else {
                            // An odd index fills the bottom slot with an 8 dp top margin; with the
                            // top item's 8 dp bottom margin, that leaves 16 dp between the two
                            // items.
                            page.addView(item);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)item.getLayoutParams();
                            if (this.fullscreen) {
                                params = this.fullscreenLayoutParams(params);
                            }
                            gapToBottom = (int)UIUtils.dip2Px(this.getContext(), 8.0F);
                            params.topMargin = gapToBottom;
                            params.gravity = Gravity.CENTER;
                            item.setLayoutParams(params);
                            // An odd index completes the page. A new page is started only if more
                            // commodities follow, and it reuses the shared pageParams object.
                            this.pages.add(page);
                            if (index + 1 < commodityCount) {
                                page = new LinearLayout(this.getContext());
                                page.setOrientation(LinearLayout.VERTICAL);
                                page.setGravity(Gravity.CENTER);
                                page.setLayoutParams(pageParams);
                            }
                        }
                    }
                }

                // The pager and dots are installed only after every page exists, because
                // updateIndicators reads the adapter's count.
                CommodityPagerAdapter adapter = new CommodityPagerAdapter(this.pages);
                this.viewPager.setAdapter(adapter);
                this.updateIndicators();
                DotIndicatorPageListener dotIndicatorPageListener = new DotIndicatorPageListener(new CommodityShowPageListener(this));
                this.viewPager.setOnPageChangeListener(dotIndicatorPageListener);
                // The listener is called by hand for the starting page, since ViewPager does not
                // report the initial selection; this logs shows for the first page's commodities
                // and focuses its dot.
                dotIndicatorPageListener.onPageSelected(this.viewPager.getCurrentItem());
            }

        }
    }

    /**
     * Changes and returns the same params object, fixing the item at 400 dp by 68 dp; it applies
     * only if fullscreen is already true when setArticle runs.
     */
    private LinearLayout.LayoutParams fullscreenLayoutParams(LinearLayout.LayoutParams params) {
        params.width = DimenUtils.dpToPx(400.0F);
        params.height = DimenUtils.dpToPx(68.0F);
        return params;
    }

    /**
     * Clears the container and draws one dot per pager page, focusing the first, and returns this
     * for chaining. Fewer than two commodities draw no dots, and two commodities make one page and
     * so a single dot.
     */
    public SpecialTradeView updateIndicators() {
        this.pageIndicator.removeAllViews();
        if (this.commodities != null && this.commodities.size() > 1 && this.viewPager != null && this.viewPager.getAdapter() != null) {
            int edge = (int)UIUtils.dip2Px(this.getContext(), 6.0F);

            for(int i = 0; i < this.viewPager.getAdapter().getCount(); ++i) {
                ImageView indicator = new ImageView(this.getContext());
                // Dot 0 starts focused to match the pager's default first page;
                // DotIndicatorPageListener later moves the focus by swapping images.
                if (i == 0) {
                    indicator.setImageResource(R.drawable.circle_solid_commodity_dot_focused);
                } else {
                    indicator.setImageResource(R.drawable.circle_solid_commodity_dot_not_focused);
                }

                indicator.setSelected(i == 0);
                this.pageIndicator.addView(indicator);
                // Each dot is 16 dp square with a 6 dp margin on every side.
                UIUtils.updateLayout(indicator, (int)UIUtils.dip2Px(this.getContext(), 16.0F), (int)UIUtils.dip2Px(this.getContext(), 16.0F));
                DimenUtils.setMargins(indicator, edge, edge, edge, edge);
            }
        }

        return this;
    }

    /**
     * Serves the prebuilt page views directly. instantiateItem attaches the stored view and
     * returns it as the key, so isViewFromObject is a plain identity check. Pages are only
     * attached and detached, never recreated.
     */
    private class CommodityPagerAdapter extends PagerAdapter {
        private List<LinearLayout> pages;

        public CommodityPagerAdapter(List<LinearLayout> pages) {
            this.pages = pages;
        }

        public int getCount() {
            return this.pages.size();
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View view = (View)this.pages.get(position);
            container.addView(view);
            return view;
        }

        /**
         * Removes by position rather than by the passed object; both refer to the same view, since
         * the key is the view itself.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)this.pages.get(position));
        }

        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Reacts only to page selection and ignores scroll callbacks. It notifies the wrapped
     * PageSelectListener first, then gives the dot at the selected index the focused image and
     * every other dot the unfocused one.
     */
    private class DotIndicatorPageListener implements ViewPager.OnPageChangeListener {
        private PageSelectListener listener;

        DotIndicatorPageListener(PageSelectListener listener) {
            this.listener = listener;
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageSelected(int position) {
            if (this.listener != null) {
                this.listener.onPageChanged(position);
            }

            // The restyle is skipped when no dots exist, which is the case with fewer than two
            // commodities.
            if (SpecialTradeView.this.pageIndicator != null && SpecialTradeView.this.pageIndicator.getChildCount() != 0) {
                for(int i = 0; i < SpecialTradeView.this.pageIndicator.getChildCount(); ++i) {
                    ImageView indicator = (ImageView)SpecialTradeView.this.pageIndicator.getChildAt(i);
                    if (indicator != null) {
                        if (position == i) {
                            indicator.setImageResource(R.drawable.circle_solid_commodity_dot_focused);
                        } else {
                            indicator.setImageResource(R.drawable.circle_solid_commodity_dot_not_focused);
                        }
                    }
                }
            }

        }
    }

    /**
     * Implemented by the host to remove the overlay; called only from close.
     */
    public interface RemoveListener {
        void onDismiss();
    }

    /**
     * Page-selection hook used within this package; setArticle supplies CommodityShowPageListener
     * as the implementation.
     */
    interface PageSelectListener {
        void onPageChanged(int position);
    }
}
