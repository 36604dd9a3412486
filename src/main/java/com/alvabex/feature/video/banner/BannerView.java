/*
 * Shows banner items as pages in a sliding flipper with a row of small indicator views along the
 * bottom. setData stores the mode and items, computeCount picks the page count, then buildFlipper
 * and buildHints create one bound page view and one indicator per page. startAutoFlip must follow
 * setData, since it uses the flipper built there; it starts flipping, keeps the indicators in step
 * and reports each page's impression URL. reset empties both containers and the static items list.
 */
package com.alvabex.feature.video.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BannerView extends RelativeLayout {
    /**
     * Static, so one list is shared by every BannerView; in this class it is only cleared, by
     * reset, which clears it for all instances.
     */
    static List<DownloadEntry> items = new ArrayList();
    private Context context;
    com.alvabex.feature.video.banner.BannerItem[] dataList;
    private int displayMode;
    private SlidingViewFlipper flipper;
    private LinearLayout hintLayout;
    int pageCount;

    class DownloadEntry {
        String packageName;
        int status;
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setData(int displayMode, com.alvabex.feature.video.banner.BannerItem[] data) {
        this.displayMode = displayMode;
        this.dataList = data;
        computeCount();
        buildViews();
    }

    private void computeCount() {
        int length;
        int i = 0;
        if (this.dataList != null) {
            length = this.dataList.length;
        } else {
            length = 0;
        }
        // Display mode 2 shows only a single page.
        if (!(this.displayMode != 2 || length <= 1)) {
            i = 1;
        }
        // i is a flag for the single-page case: mode 2 with 3 items gives 1, mode 0 with 3 items
        // gives 3, and null data gives 0.
        this.pageCount = i != 0 ? 1 : length;
    }

    private void buildViews() {
        buildFlipper();
        buildHints();
    }

    private void buildFlipper() {
        int pageIndex = 0;
        // Pages are added only when no flipper exists yet.
        if (this.flipper == null) {
            this.flipper = new SlidingViewFlipper(this.context);
            while (pageIndex < this.pageCount) {
                GuideBannerHolder tmp = new GuideBannerHolder(this.context, this.displayMode, this);
                // addView below throws for a view that already has a parent, so the page root is
                // detached first.
                UIUtils.detachFromParent(tmp.rootView);
                // pageIndex stays below pageCount, which never exceeds dataList.length, so the
                // index is in range.
                tmp.bind(this.dataList[pageIndex], this.displayMode);
                tmp.setPendingEntry(new DownloadEntry());
                this.flipper.addView(tmp.rootView);
                // Only the first page in mode 2: its cover goes transparent now and gets the
                // selected hint drawable 2000 ms later.
                if (this.displayMode == 2 && pageIndex == 0 && tmp.coverView != null) {
                    tmp.coverView.setBackgroundResource(R.color.transparent);
                    postHintHighlight(tmp.coverView);
                }
                pageIndex++;
            }
            // The flipper spans the width at the top; the indicators sit bottom-centre with an 8
            // dp bottom margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.flipper.setLayoutParams(params);
            addView(this.flipper);
        }
    }

    private void buildHints() {
        if (this.hintLayout == null) {
            this.hintLayout = new LinearLayout(this.context);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, DimenUtils.dpToPx(8.0f));
            this.hintLayout.setLayoutParams(params);
            // 0 is LinearLayout.HORIZONTAL, laying the indicators side by side, each 6 by 2 dp
            // with 1 dp either side; the first starts selected to match page 0.
            this.hintLayout.setOrientation(0);
            addView(this.hintLayout);
            for (int i = 0; i < this.pageCount; i++) {
                View hint = new View(this.context);
                LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(2.0f));
                hintParams.setMargins(DimenUtils.dpToPx(1.0f), 0, DimenUtils.dpToPx(1.0f), 0);
                hint.setLayoutParams(hintParams);
                if (i == 0) {
                    hint.setBackgroundResource(R.drawable.bg_hint_view_select);
                } else {
                    hint.setBackgroundResource(R.drawable.bg_hint_view);
                }
                this.hintLayout.addView(hint);
            }
            UIUtils.setViewVisibility(this.hintLayout, View.GONE);
        }
    }

    public void startAutoFlip() {
        // Mode 2 or at most one page: no flipping, no indicators, and sliding is switched off.
        if (this.displayMode == 2 || this.pageCount <= 1) {
            UIUtils.setViewVisibility(this.hintLayout, View.GONE);
            this.flipper.setSlideEnable(false);
            return;
        }
        UIUtils.setViewVisibility(this.hintLayout, View.VISIBLE);
        this.flipper.setFlipInterval(3000);
        this.flipper.startFlipping();
        // A fresh set per call, so each call's listener reports every URL once, and two pages with
        // the same URL report it only once; earlier listeners stay on the flipper until reset
        // clears them.
        final Set<String> set = new HashSet();
        this.flipper.addListener(new SlidingViewFlipper.OnPageChangedListener() {
            @Override
            public void onPageChanged(int page) {
                BannerView.this.selectHint(BannerView.this.pageCount, page);
                // Each impression is reported only once per flip session.
                if (page < BannerView.this.pageCount) {
                    String ackUrl = BannerView.this.dataList[page].ackValidImpressionUrl;
                    if (set.add(ackUrl)) {
                        RealTimeLogUploader.upload(ackUrl);
                    }
                }
            }
        });
    }

    /**
     * A selectIndex outside 0 to pageCount-1 leaves every indicator unselected; missing children
     * are skipped.
     */
    private void selectHint(int pageCount, int selectIndex) {
        if (this.hintLayout != null) {
            for (int i = 0; i < pageCount; i++) {
                View view = this.hintLayout.getChildAt(i);
                if (view != null) {
                    if (i == selectIndex) {
                        view.setBackgroundResource(R.drawable.bg_hint_view_select);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_hint_view);
                    }
                }
            }
        }
    }

    private void postHintHighlight(View cover) {
        if (cover != null) {
            final View view = cover;
            // postDelayed runs the change on the view's UI thread after 2000 ms.
            cover.postDelayed(new Runnable() {
                public void run() {
                    view.setBackgroundResource(R.drawable.bg_hint_view_select);
                }
            }, 2000);
        }
    }

    /**
     * The flipper and indicator row objects stay in their fields, so the build steps in a later
     * setData add nothing after this.
     */
    public void reset() {
        if (this.flipper != null) {
            this.flipper.removeAllViews();
            this.flipper.clearListeners();
        }
        if (this.hintLayout != null) {
            this.hintLayout.removeAllViews();
        }
        if (items != null) {
            items.clear();
        }
    }
}
