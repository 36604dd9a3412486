/*
 * Holds the views of one related-news row and binds a RelatedNews item to them. RelatedNewsLayout
 * calls initViews to find the views and set the click listener, tags the row with this holder,
 * then calls bindData, which sets the label border colors, title, type label and font size. A
 * click runs onItemClicked, which finds the holder through the view tag, shows the title in its
 * pressed color, logs a "click_related" event and opens the item's page URL.
 */
package com.alvabex.feature.detail.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.DetailRelatedEventProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.event.EventTracker;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedNewsItemHolder
{
    /**
     * Title sizes in sp, indexed by the font size preference 0 to 3. Every entry is 16, so the
     * preference does not change the size.
     */
    public static final int[] TEXT_SIZES = new int[]{16, 16, 16, 16};
    public Context context;
    public TextView labelView;
    public TextView titleView;
    public ImageView dividerView;
    /**
     * Not set anywhere in this class; it selects the day or night pressed color in onItemClicked.
     */
    public boolean nightMode = false;
    public ArticleDetailInfo.RelatedNews newsItem;
    private final View.OnClickListener clickListener = new RelatedNewsClickListener(this);
    public View rootView;
    public AppData appData;
    private long groupId;
    private int position;
    private int strokeWidth;
    private boolean hasBorder;
    private int borderColor;
    private int borderColorNight;
    private long clickTime;
    public final Resources resources;

    public RelatedNewsItemHolder(Context context) {
        this.context = context;
        this.appData = AppData.getInstance();
        this.resources = context.getResources();
    }

    /**
     * The row must contain views with the ids root, label, divider and title; the click listener
     * goes on the root view.
     */
    public void initViews(View rowView, int position) {
        this.position = position;
        this.rootView = rowView.findViewById(R.id.root);
        this.labelView = (TextView) rowView.findViewById(R.id.label);
        this.dividerView = (ImageView) rowView.findViewById(R.id.divider);
        this.titleView = (TextView) rowView.findViewById(R.id.title);
        this.bindClick();
    }

    public void bindData(ArticleDetailInfo.RelatedNews newsItem, long groupId) {
        // Null items and items without a positive group id are skipped, and the row's views stay
        // as inflated.
        if (newsItem != null && newsItem.groupId > 0L) {
            this.newsItem = newsItem;
            this.groupId = groupId;
            // applyBorder must run before updateBorder, which reads the hasBorder flag and colors
            // it sets; false selects the day color.
            this.applyBorder();
            this.updateBorder(false);
            this.bindTitle();
            this.applyTextSize();
        }
    }

    private void applyBorder() {
        // Only typeColor is checked for emptiness. Both color strings go through Color.parseColor,
        // which throws IllegalArgumentException for a string it cannot parse.
        if (!StringUtils.isEmpty(this.newsItem.typeColor)) {
            // Half a dp cast to int: at density 2 the stroke is 1px, and at density 1.5 it is 0px.
            this.strokeWidth = (int) UIUtils.dip2Px(context, 0.5F);
            this.borderColor = Color.parseColor(this.newsItem.typeColor);
            this.borderColorNight = Color.parseColor(this.newsItem.typeColorNight);
            this.hasBorder = true;
        } else {
            this.hasBorder = false;
        }
    }

    private void bindTitle() {
        if (this.newsItem != null) {
            this.titleView.setText(this.newsItem.title);
            if (!StringUtils.isEmpty(this.newsItem.typeName)) {
                // The label is only made visible here and is never hidden again.
                this.labelView.setText(this.newsItem.typeName);
                this.labelView.setVisibility(View.VISIBLE);
            }

        }
    }

    private void updateBorder(boolean nightMode) {
        if (this.hasBorder) {
            int color;
            if (nightMode) {
                color = this.borderColorNight;
            } else {
                color = this.borderColor;
            }

            // mutate() gives this label its own drawable state, so the stroke change does not
            // reach other views that share the background. The background must be a
            // GradientDrawable.
            GradientDrawable back = (GradientDrawable) this.labelView.getBackground().mutate();
            back.setStroke(this.strokeWidth, color);
            this.labelView.setTextColor(color);
        }

    }

    private void applyTextSize() {
        int textSizeType = this.appData.getFontSizePref();
        // Out-of-range preferences fall back to index 0; for example, a preference of 5 gives
        // TEXT_SIZES[0], which is 16sp.
        if (textSizeType < 0 || textSizeType > 3) {
            textSizeType = 0;
        }

        this.titleView.setTextSize((float) TEXT_SIZES[textSizeType]);
    }

    private void bindClick() {
        this.rootView.setOnClickListener(this.clickListener);
    }

    void onItemClicked(View clickView) {
        try {
            if (clickView != null) {
                Object newsView = clickView.getTag();
                // RelatedNewsLayout tags each row view with its holder; a view without such a tag
                // is ignored.
                RelatedNewsItemHolder newsHolder = newsView instanceof RelatedNewsItemHolder ? (RelatedNewsItemHolder) newsView : null;
                if (newsHolder != null && newsHolder.newsItem != null && newsHolder.newsItem.groupId > 0L) {
                    long clickItemId = newsHolder.newsItem.groupId;
                    this.clickTime = System.currentTimeMillis();
                    newsHolder.titleView.setSelected(false);
                    if (clickTime > 0L) {
                        // nightMode selects the day or night variant of the pressed color
                        // resource.
                        newsHolder.titleView.setTextColor(resources.getColor(ColorUtils.getResId(R.color.ssxinzi1_press, this.nightMode)));
                    }

                    if (groupId > 0L) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("from_gid", groupId);
                        } catch (JSONException ignored) {

                        }
                    }

                    // The event category defaults to "detail" unless the context supplies its own
                    // name. The event value is this page's group id, not the clicked item's.
                    String from = "detail";
                    if (context instanceof DetailRelatedEventProvider) {
                        DetailRelatedEventProvider detailRelatedEventProvider = (DetailRelatedEventProvider) context;
                        from = detailRelatedEventProvider.getEventName();
                    }

                    EventTracker.onEvent(context, from, "click_related", groupId, 0L);

                    // The page is opened from this holder's newsItem, and nothing opens when its
                    // openPageUrl is empty.
                    if (!StringUtils.isEmpty(newsItem.openPageUrl)) {
                        DownloadUtils.openUrlDefault(context, newsItem.openPageUrl);
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure during the click is printed and swallowed.
            th.printStackTrace();
        }
    }

    /**
     * RelatedNewsLayout calls this for the last row.
     */
    public void hideDivider() {
        dividerView.setVisibility(View.GONE);
    }
}
