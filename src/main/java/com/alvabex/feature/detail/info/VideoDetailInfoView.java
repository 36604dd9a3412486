/*
 * Fills a video detail header that already exists in a view tree with a title, watch and
 * bullet-comment counts, a publish-date description, a hashtag chip, share buttons and a pager of
 * commodities. The constructor finds each child view under the given root and wires most of them
 * to one shared click listener. That listener toggles the expanded state, or passes the click to
 * the share handler or to the InfoActionListener set through setCallback. A host calls bindArticle
 * for each article and reset before binding again, then bindCommodities, whose pages read the
 * article stored by bindArticle. During playback, updateProgress moves the commodity pager to the
 * item whose time window holds the play position.
 */
package com.alvabex.feature.detail.info;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.Commodity;
import com.ss.android.article.base.ui.PaddedDrawableSpan;
import com.ss.android.article.base.ui.link.LinkSpan;
import com.ss.android.article.base.ui.link.LinkTouchMovementMethod;
import com.ss.android.article.base.ui.tagview.TagLayout;
import com.ss.android.article.base.ui.tagview.layout.TagLayoutParams;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.ui.view.SSViewPager;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.StyledTextBuilder;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.theme.ClickTracker;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ui.span.CustomTypefaceSpan;

public class VideoDetailInfoView implements LinkSpan.OnSpanClickListener {
    /**
     * Events reported to the host; the code here calls onDetailClick and onLinkClick only when a
     * listener was set with setCallback, and drops the event otherwise.
     */
    public interface InfoActionListener {
        void onShareClick(View v);

        void onCommoditySelected(int index);

        void onLinkClick(String url);

        void onDetailClick();

        void onCloseClick();
    }
    /**
     * One handler serves every clickable child and tells them apart by identity against the
     * fields, so a view must be stored in its field before its clicks can reach the right branch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ad text and the ad icon both open the detail page, and only when a callback is
            // registered.
            if (v == adMoreText || v == adMoreIcon) {
                if (listener != null) {
                    listener.onDetailClick();
                }
            } else if (v == titleView) {
                // Tapping the title toggles the same way the arrow button does, by flipping the
                // current expanded flag.
                setExpanded(!expanded);
            } else if (v == expandButton) {
                setExpanded(!expanded);
            } else if (v == qqImage || v == qqZoneImage
                    || v == wechatImage || v == pyqImage
                    || v == weiboImage || v == danmakuCountView
                    || v == shareLayout1 || v == shareLayout2 || v == shareLayout3) {
                // the share views' own handler: a platform opens its share, the count the bullet comment list;
                // it then tells the listener as before
                new ShareClickListener(VideoDetailInfoView.this).onClick(v);
            }
        }
    };
    SSViewPager commodityPager;
    public View shareToolbar;
    View shareLayout1;
    View shareLayout2;
    View shareLayout3;
    ImageView shareImage1;
    ImageView shareImage2;
    ImageView shareImage3;
    TextView shareText1;
    TextView shareText2;
    TextView shareText3;

    public ImageView pyqImage;
    public ImageView wechatImage;
    public ImageView qqImage;
    public ImageView qqZoneImage;
    public ImageView weiboImage;

    public TextView danmakuCountView;
    public TextView watchCountView;
    public View watchCountLayout;
    public TextView titleView;
    public TextView contentView;
    public ImageView expandButton;
    public View titleLayout;
    public TagLayout tagLayout;
    public View toolsLayout;
    public TextView adMoreText;
    public ImageView adMoreIcon;

    /**
     * Read once in the constructor from app settings, so a later change to the setting does not
     * affect an instance already built; it gates both bindCommodities and selectCommodity.
     */
    private boolean commodityEnabled;
    Context context;
    public View root;
    /**
     * Current fold state; setExpanded keeps it in step with the content visibility, the title line
     * count and the arrow rotation.
     */
    boolean expanded;
    /**
     * Stored by setTitleEllipsis and passed to it again on every setExpanded call.
     */
    boolean titleEllipsis = false;
    /**
     * The article last given to bindArticle; ellipsizeTitle and the commodity pages read it, so
     * both need a non-null bind first.
     */
    Article article;
    InfoActionListener listener;
    String source;

    @SuppressLint("ClickableViewAccessibility")
    public VideoDetailInfoView(Context context, final View root) {
        this.context = context;
        this.root = root;

        this.root.setBackgroundColor(context.getResources().getColor(R.color.material_default_window_bg));

        titleLayout = root.findViewById(R.id.title_layout);
        titleView = (TextView) root.findViewById(R.id.video_title);
        contentView = (TextView) root.findViewById(R.id.video_content);
        expandButton = (ImageView) root.findViewById(R.id.expand_btn);
        titleView.setOnClickListener(clickListener);
        expandButton.setOnClickListener(clickListener);

        adMoreText = (TextView) root.findViewById(R.id.tv_video_ad_more);
        adMoreIcon = (ImageView) root.findViewById(R.id.iv_video_ad_more);
        watchCountLayout = root.findViewById(R.id.watch_count_layout);
        watchCountView = (TextView) root.findViewById(R.id.watch_count);
        danmakuCountView = (TextView) root.findViewById(R.id.danmaku_count);
        tagLayout = (TagLayout) root.findViewById(R.id.video_tag_layout);
        danmakuCountView.setOnClickListener(clickListener);
        ViewUtils.addPressAlphaEffect(danmakuCountView);

        toolsLayout = root.findViewById(R.id.new_tools_layout);
        pyqImage = (ImageView) root.findViewById(R.id.detail_middle_image_pyq);
        pyqImage.setOnClickListener(clickListener);
        wechatImage = (ImageView) root.findViewById(R.id.detail_middle_image_wechat);
        wechatImage.setOnClickListener(clickListener);
        qqImage = (ImageView) root.findViewById(R.id.detail_middle_image_qq);
        qqImage.setOnClickListener(clickListener);
        qqZoneImage = (ImageView) root.findViewById(R.id.detail_middle_image_qqzone);
        qqZoneImage.setOnClickListener(clickListener);
        weiboImage = (ImageView) root.findViewById(R.id.detail_middle_image_weibo);
        weiboImage.setOnClickListener(clickListener);

        ClickTracker.track(pyqImage);
        ClickTracker.track(wechatImage);
        ClickTracker.track(qqImage);
        ClickTracker.track(qqZoneImage);
        ClickTracker.track(weiboImage);

        // The tools layout is made visible and then hidden right after, so it ends up gone; the
        // watch count stays hidden and the title shows one line until setExpanded(true).
        UIUtils.setViewVisibility(toolsLayout, View.VISIBLE);
        UIUtils.setViewVisibility(watchCountLayout, View.GONE);
        titleView.setMaxLines(1);
        UIUtils.setViewVisibility(toolsLayout, View.GONE);

        titleView.setTextColor(context.getResources().getColor(R.color.material_black_87));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.f);

        contentView.setTextColor(context.getResources().getColor(R.color.material_black_38));
        UIUtils.setLineSpacing(contentView, 4.0f);

        shareToolbar = root.findViewById(R.id.share_toolbar_208);
        commodityPager = (SSViewPager) root.findViewById(R.id.vp_commodity_list);
        commodityEnabled = AppSettings.getInstance().detailShowCommodityList.isEnabled();

        //init sharelayout
        shareLayout1 = root.findViewById(R.id.middle_share_layout1);
        shareLayout1.setOnClickListener(clickListener);
        shareLayout2 = root.findViewById(R.id.middle_share_layout2);
        shareLayout2.setOnClickListener(clickListener);
        shareLayout3 = root.findViewById(R.id.middle_share_layout3);
        shareLayout3.setOnClickListener(clickListener);

        UIUtils.setViewVisibility(shareToolbar,View.VISIBLE);
        shareImage1 = (ImageView)root.findViewById(R.id.middle_share_image1);
        shareImage2 = (ImageView)root.findViewById(R.id.middle_share_image2);
        shareImage3 = (ImageView)root.findViewById(R.id.middle_share_image3);
        shareText1 = (TextView)root.findViewById(R.id.middle_share_txt1);
        shareText2 = (TextView)root.findViewById(R.id.middle_share_txt2);
        shareText3 = (TextView)root.findViewById(R.id.middle_share_txt3);

        adjustShareItemWidths();
    }

    /**
     * Splits the screen width, less 48dp, evenly among the three share slots; for a 1080px screen
     * at density 3 that is (1080 - 144) / 3 = 312px each. If the screen width reads as 0, the
     * slots keep their layout widths.
     */
    private void adjustShareItemWidths() {
        int screenWidth = UIUtils.getScreenWidth(this.context);
        if (screenWidth != 0) {
            int width = (screenWidth - DimenUtils.dip2Px(48.0f)) / 3;
            // -3 keeps the current height
            UIUtils.updateLayout(shareLayout1, width, -3);
            UIUtils.updateLayout(shareLayout2, width, -3);
            UIUtils.updateLayout(shareLayout3, width, -3);
        }
    }

    /**
     * Sets an icon, a label and a tinted background on each of the three share slots. When
     * settings ask for individual channels, the first three platforms in the helper's order are
     * used, and a list of three or fewer leaves the slots as they were; otherwise a fixed set of
     * icons, strings and tint colors is applied. A slot is skipped if any of its three views is
     * missing.
     */
    void bindShareButtons() {
        if (AppSettings.getInstance().isShareChannelIndividual()) {
            List<Integer> platformList = VideoActionHelper.getSharePlatformOrder(context);
            if (platformList == null || platformList.size() <= 3) {
                return;
            }
            if (shareLayout1 != null && shareImage1 != null && shareText1 != null) {
                shareImage1.setImageDrawable(context.getResources().getDrawable(VideoActionHelper.getPlatformIconRes(platformList.get(0))));
                shareText1.setTextSize(11.0f);
                shareText1.setText(VideoActionHelper.getPlatformTitleRes(platformList.get(0), false));
                Drawable background = shareLayout1.getBackground();
                // mutate() gives this layout its own drawable state, so the tint does not recolor
                // other views that share the same background resource.
                shareLayout1.setBackgroundDrawable(ViewUtils.tintDrawable(background.mutate(), ColorStateList.valueOf(Color.parseColor(VideoActionHelper.getPlatformColor(platformList.get(0))))));
            }
            if (shareLayout2 != null && shareImage2 != null && shareText2 != null) {
                shareImage2.setImageDrawable(context.getResources().getDrawable(VideoActionHelper.getPlatformIconRes(platformList.get(1))));
                shareText2.setText(VideoActionHelper.getPlatformTitleRes(platformList.get(1), false));
                Drawable background = shareLayout2.getBackground();
                shareLayout2.setBackgroundDrawable(ViewUtils.tintDrawable(background.mutate(), ColorStateList.valueOf(Color.parseColor(VideoActionHelper.getPlatformColor(platformList.get(1))))));
            }
            if (shareLayout3 != null && shareImage3 != null && shareText3 != null) {
                shareImage3.setImageDrawable(context.getResources().getDrawable(VideoActionHelper.getPlatformIconRes(platformList.get(2))));
                shareText3.setText(VideoActionHelper.getPlatformTitleRes(platformList.get(2), false));
                Drawable background = shareLayout3.getBackground();
                shareLayout3.setBackgroundDrawable(ViewUtils.tintDrawable(background.mutate(), ColorStateList.valueOf(Color.parseColor(VideoActionHelper.getPlatformColor(platformList.get(2))))));
                return;
            }
            return;
        }
        if (shareLayout1 != null && shareImage1 != null && shareText1 != null) {
            shareImage1.setImageDrawable(context.getResources().getDrawable(R.drawable.new_share_p_y_q));
            shareText1.setText(R.string.share_toolbar_pyq_208);
            Drawable background2 = shareLayout1.getBackground();
            shareLayout1.setBackgroundDrawable(ViewUtils.tintDrawable(background2.mutate(), ColorStateList.valueOf(Color.parseColor("#8f09bb07"))));
        }
        if (shareLayout2 != null && shareImage2 != null && shareText2 != null) {
            shareImage2.setImageDrawable(context.getResources().getDrawable(R.drawable.new_login_we_chat));
            shareText2.setText(R.string.share_toolbar_wechat_208);
            Drawable background2 = shareLayout2.getBackground();
            shareLayout2.setBackgroundDrawable(ViewUtils.tintDrawable(background2.mutate(), ColorStateList.valueOf(Color.parseColor("#8f09bb07"))));
        }
        if (shareLayout3 != null && shareImage3 != null && shareText3 != null) {
            shareImage3.setImageDrawable(context.getResources().getDrawable(R.drawable.new_login_qq));
            shareText3.setText(R.string.share_toolbar_qq_208);
            Drawable background2 = shareLayout3.getBackground();
            shareLayout3.setBackgroundDrawable(ViewUtils.tintDrawable(background2.mutate(), ColorStateList.valueOf(Color.parseColor("#8f1e88e5"))));
        }
    }

    /**
     * Shows or hides the ad text and icon together; click listeners are attached only when
     * showing, and the text's touch area grows by 5 to 10 dp per side so the small label is easier
     * to hit.
     */
    public void setAdMoreVisible(boolean visible) {
        if (visible) {
            UIUtils.setViewVisibility(adMoreText, View.VISIBLE);
            UIUtils.setViewVisibility(adMoreIcon, View.VISIBLE);
            if (adMoreText != null) {
                adMoreText.setOnClickListener(clickListener);
            }
            if (adMoreIcon != null) {
                adMoreIcon.setOnClickListener(clickListener);
            }
            UIUtils.expandTouchArea(adMoreText, DimenUtils.dip2Px(5.0f), DimenUtils.dip2Px(5.0f), DimenUtils.dip2Px(10.0f), DimenUtils.dip2Px(5.0f));
            return;
        }
        UIUtils.setViewVisibility(adMoreText, View.GONE);
        UIUtils.setViewVisibility(adMoreIcon, View.GONE);
    }

    /**
     * Returns null for an empty title, otherwise the title followed by a drawable span for resId
     * padded 6dp on its left. For "Hi" the result is "Hi " with the span covering index 2 to 3. If
     * the span cannot be built, the plain title is returned without the trailing space.
     */
    SpannableString buildTagText(String title, int resId) {
        SpannableString result;
        if (StringUtils.isEmpty(title)) {
            result = null;
        } else {
            // The trailing space holds the drawable span at index title.length().
            result = new SpannableString(title + " ");
            try {
                PaddedDrawableSpan span = new PaddedDrawableSpan(context, resId);
                span.setLeftPadding((int) UIUtils.dip2Px(context, 6.0f));
                result.setSpan(span, title.length(), title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                result = new SpannableString(title);
            }
        }
        return result;
    }

    /**
     * Fits the title, with an optional trailing tag drawable, into the width the text view has
     * after layout. With single set, it checks the second line when the text wraps and the first
     * line otherwise; without it, it checks the first line. When the free width after that line is
     * narrower than the tag, or the text still wraps in the non-single mode, it trims characters
     * and appends " ..."; otherwise it sets the full title. It reads the laid-out text, so it only
     * gives a result after titleView has been measured.
     */
    void ellipsizeTitle(boolean single, boolean showTag) {
        int i;
        String text;
        int measuredWidth;
        String ellipsize;
        float textSize;
        int tagRes = ColorUtils.getResId(R.drawable.material_pgc_original_all);
        // A single-mode title that fits on one line needs no trimming, only the choice of whether
        // to add the tag.
        if (titleView.getLineCount() <= 1 && single) {
            if (showTag) {
                titleView.setText(buildTagText(this.article.mTitle, tagRes));
            } else {
                titleView.setText(this.article.mTitle);
            }
        } else {
            try {
                int length;
                // Failures in the layout lookups, such as a null Layout before the first layout
                // pass, fall to the catch and are logged instead of propagating.
                Drawable tag = context.getResources().getDrawable(tagRes);
                text = this.titleView.getText().toString();
                if (single) {
                    length = this.titleView.getLayout().getLineEnd(this.titleView.getLineCount() > 1 ? 1 : 0) - this.titleView.getLayout().getLineStart(this.titleView.getLineCount() > 1 ? 1 : 0);
                    if (this.titleView.getLineCount() > 1) {
                        i = this.titleView.getLayout().getLineEnd(0);
                        ellipsize = text.substring(i, this.titleView.getLayout().getLineEnd(0) + length);
                    } else {
                        ellipsize = text.substring(0, length);
                    }
                } else {
                    length = this.titleView.getLayout().getLineEnd(0) - this.titleView.getLayout().getLineStart(0);
                    ellipsize = text.substring(0, length);
                }
                Paint paint = this.titleView.getPaint();

                if (showTag) {
                    // The space reserved for the tag is its intrinsic width in pixels; with no
                    // tag, nothing is reserved.
                    textSize = (float) tag.getIntrinsicWidth();
                } else {
                    textSize = 0.0f;
                }
                // The first test asks whether the checked line leaves less room than the tag
                // needs; the second forces trimming whenever the two-line mode still wraps.
                if (((((float) this.titleView.getWidth()) - paint.measureText(ellipsize)) - ((float) this.titleView.getPaddingLeft())) - ((float) this.titleView.getPaddingRight()) < textSize || (this.titleView.getLineCount() > 1 && !single)) {
                    i = (this.titleView.getWidth() - this.titleView.getPaddingLeft()) - this.titleView.getPaddingRight();
                    float textWidth = textSize;
                    textWidth += paint.measureText(" ...");
                    int charIndex = 0;
                    // Adds character widths on top of the reserved tag and " ..." widths until the
                    // sum reaches the usable width. Example with each character 10px wide, " ..."
                    // 20px, no tag and 55px usable: the sum goes 30, 40, 50, then 60 at index 3,
                    // which overshoots, so the index steps back to 2.
                    while (true) {
                        if (charIndex >= length) {
                            break;
                        }
                        textWidth += paint.measureText(text.substring(charIndex, charIndex + 1));
                        if (textWidth >= ((float) i)) {
                            if (textWidth > ((float) i)) {
                                charIndex--;
                            }
                            break;
                        } else {
                            charIndex++;
                        }
                    }
                    measuredWidth = charIndex;
                    // When every character fits, the index is pulled back by one so the substring
                    // below ends at the line length rather than past it.
                    if (measuredWidth == length) {
                        measuredWidth--;
                    }

                    String descp;
                    if (single) {
                        int firstLineEnd;
                        StringBuilder stringBuilder = new StringBuilder();
                        if (this.titleView.getLineCount() > 1) {
                            firstLineEnd = this.titleView.getLayout().getLineEnd(0);
                        } else {
                            firstLineEnd = 0;
                        }
                        // In single mode with a wrapped title, the whole first line is kept and
                        // measuredWidth + 1 characters of the next follow; with one line the
                        // offset is 0. In the example above, index 2 keeps three characters, 30px
                        // plus 20px for " ...", which stays within 55px.
                        descp = stringBuilder.append(text.substring(0, firstLineEnd + (measuredWidth + 1))).append(" ...").toString();
                    } else {
                        // Two-line mode keeps measuredWidth + 1 characters from the start of the
                        // text.
                        descp = text.substring(0, measuredWidth + 1) + " ...";
                    }
                    if (showTag) {
                        this.titleView.setText(buildTagText(descp, tagRes));
                        return;
                    } else {
                        this.titleView.setText(descp);
                        return;
                    }
                }
                if (showTag) {
                    this.titleView.setText(buildTagText(this.article.mTitle, tagRes));
                } else {
                    this.titleView.setText(this.article.mTitle);
                }
            } catch (Exception e2) {
                Logger.throwException(e2);
            }
        }
    }

    /**
     * Binds one article, or hides the whole root when it is null. It sets the share slots, the
     * title, the formatted watch count and the bullet-comment count, then builds the description,
     * adjusts the title margin to whether a description exists, and adds a hashtag chip when the
     * article allows one.
     */
    public void bindArticle(Article article) {
        this.article = article;
        if (this.article == null) {
            UIUtils.setViewVisibility(root, View.GONE);
        } else {
            UIUtils.setViewVisibility(root, View.VISIBLE);

            bindShareButtons();

            titleView.setText(this.article.mTitle);
            String watchCount = ViewUtils.formatCount(article.mVideoWatchCount) + context.getString(R.string.video_play_prefix);
            UIUtils.setTxtAndAdjustVisible(watchCountView, watchCount);

            DanmakuModule danmakuService = ModuleContainer.getService(DanmakuModule.class);
            // The count is shown only when it is positive and the bullet-comment service is
            // present and allows this article; in every other case the view is hidden, so a count
            // from an earlier bind does not remain.
            if (this.article.mDanmakuCount > 0 && danmakuService != null && danmakuService.isDanmakuAllowed(this.article)) {
                String danmakuCount = ViewUtils.formatCount(this.article.mDanmakuCount) + context.getString(R.string.danmaku_count);
                UIUtils.setTxtAndAdjustVisible(danmakuCountView, danmakuCount);
            } else {
                UIUtils.setViewVisibility(danmakuCountView, View.GONE);
            }

            String description = this.article.mAbstract;
            // An abstract that is only "..." after trimming, such as "  ... ", counts as no
            // description.
            if (!StringUtils.isEmpty(description) && "...".equals(description.trim())) {
                description = "";
            }
            if (this.article.mPublishTime > 0) {
                // The publish time is treated as seconds and scaled to milliseconds for Date; the
                // pattern comes from a string resource and is formatted with Locale.CHINA. A time
                // of 0 or less adds no date.
                String publishPrefix = new SimpleDateFormat(context.getString(R.string.video_publish_prefix), Locale.CHINA).format(new Date(article.mPublishTime * 1000));
                if (StringUtils.isEmpty(description)) {
                    description = publishPrefix;
                } else {
                    // With both parts, the result is the date, a middle dot, then the abstract;
                    // with only a date, the date stands alone.
                    description = publishPrefix + "·" + description;
                }
            }

            boolean noDesc = StringUtils.isEmpty(description);
            this.contentView.setText(description);
            // The arrow only appears when there is a description to unfold.
            UIUtils.setViewVisibility(this.expandButton, noDesc ? View.GONE : View.VISIBLE);
            // -3 keeps the current margin
            UIUtils.updateLayoutMargin(this.titleView,
                    -3,
                    -3,
                    noDesc ? context.getResources().getDimensionPixelOffset(R.dimen.detail_info_padding) : DimenUtils.dip2Px(8.0f),
                    -3);

            // The tag layout is not cleared here but only in reset, so binding a second article
            // without reset adds another chip beside the first.
            if (article.hashTag != null
                    && article.hashTag.canShowForDetail()) {
                // createTagView returns null for an empty display name, in which case the layout
                // keeps whatever visibility it already had.
                TextView tagView = createTagView(article.hashTag.getDisplayName());
                if (tagView != null) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagLayout.addTag(tagView, null, true);
                    tagView.setOnClickListener(new HashTagClickListener(this));
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a wrap-content chip TextView for the tag layout at 13sp, centered, with 12dp
     * horizontal and 5dp vertical padding; empty text yields null.
     */
    private TextView createTagView(String text) {
        TextView tagView = null;
        if (!StringUtils.isEmpty(text)) {
            tagView = new TextView(context);
            tagView.setLayoutParams(new TagLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tagView.setTextSize(13);
            tagView.setTextColor(ContextCompat.getColor(context,R.color.material_black_87));
            tagView.setBackgroundResource(R.drawable.video_tag_bg_md);
            tagView.setText(text);
            tagView.setGravity(Gravity.CENTER);
            DimenUtils.updatePadding(tagView,
                    (int) UIUtils.dip2Px(context, 12.0f),
                    (int) UIUtils.dip2Px(context, 5.0f),
                    (int) UIUtils.dip2Px(context, 12.0f),
                    (int) UIUtils.dip2Px(context, 5.0f));
        }
        return tagView;
    }

    /**
     * Replaces the plain description with HTML content and shows the arrow with the 8dp title
     * margin; empty text changes nothing and keeps whatever bindArticle set.
     */
    public void setDescription(String text) {
        if (!TextUtils.isEmpty(text)) {
            setHtmlText(this.contentView, text);
            UIUtils.setViewVisibility(this.expandButton, View.VISIBLE);
            UIUtils.updateLayoutMargin(this.titleView,
                    -3,
                    -3,
                    DimenUtils.dip2Px(8.0f),
                    -3);
        }
    }

    /**
     * Parses the HTML, swaps each URLSpan for a LinkSpan that reports clicks to onSpanClick, and
     * sets a movement method so the links respond to touch. When there are no links, trailing
     * newlines left by the parse are deleted from the end one at a time; for "a\n\n" the loop
     * deletes index 2, then index 1. Line spacing is then reset to no extra space and a multiplier
     * of 1.
     */
    private void setHtmlText(TextView view, String text) {
        int linkColor = context.getResources().getColor(R.color.ssxinzi5);
        int linkPressColor = context.getResources().getColor(R.color.ssxinzi5_press);
        Spanned htmlStr = Html.fromHtml(text);
        SpannableStringBuilder style = new SpannableStringBuilder(htmlStr);
        // The spans are collected into an array before any replacement, so the loop walks a fixed
        // set while spans are added and removed.
        URLSpan[] links = style.getSpans(0, htmlStr.length(), URLSpan.class);
        for (URLSpan span : links) {
            LinkSpan spannable = new LinkSpan(span.getURL(), this, linkColor, linkPressColor);
            replaceSpan(style, span, spannable);
        }
        String htmlString = style.toString();
        // Trimming only when there are no links leaves the ranges of any link spans untouched.
        if (links.length == 0) {
            int end = style.length() - 1;
            while (end >= 0 && htmlString.charAt(end) == '\n') {
                style.delete(end, end + 1);
                end--;
            }
        }

        view.setText(style);
        view.setMovementMethod(new LinkTouchMovementMethod());
        view.setLineSpacing(0.0f, 1.0f);
    }

    /**
     * Reads the old span's start, end and flags before removing it, so the replacement covers the
     * same text and behaves the same at its edges; a null builder or source span does nothing.
     */
    private void replaceSpan(SpannableStringBuilder style, URLSpan from, ClickableSpan to) {
        if (style != null && from != null) {
            int start = style.getSpanStart(from);
            int end = style.getSpanEnd(from);
            int flags = style.getSpanFlags(from);
            style.setSpan(to, start, end, flags);
            style.removeSpan(from);
        }
    }

    /**
     * Link taps from LinkSpan reach the host as onLinkClick and are dropped when no callback is
     * set.
     */
    @Override
    public void onSpanClick(String url) {
        if (listener != null) {
            listener.onLinkClick(url);
        }
    }

    public void setTitleEllipsis(boolean titleEllipsis) {
        this.titleEllipsis = titleEllipsis;
        // The listener removes itself on its first call and returns true, so that frame is drawn
        // normally.
        this.titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                VideoDetailInfoView.this.titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Folds the header and removes every hashtag chip; calling it before binding a new article
     * keeps chips from piling up.
     */
    public void reset() {
        expanded = false;
        setExpanded(false);
        tagLayout.removeAllViews();
    }

    /**
     * Expanding shows the description and the watch count and allows a second title line; folding
     * hides them and limits the title to one line. The arrow turns from 0 to 180 degrees over
     * 200ms when expanding and from 180 back to 0 when folding, with both end angles set
     * explicitly whatever the current rotation.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        UIUtils.setViewVisibility(this.contentView, expanded ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(this.watchCountLayout, expanded ? View.VISIBLE : View.GONE);
        this.titleView.setMaxLines(expanded ? 2 : 1);

        setTitleEllipsis(this.titleEllipsis);

        ObjectAnimator animator =  ObjectAnimator.ofFloat(
                this.expandButton,
                "rotation",
                expanded ? 0f : 180f,
                !expanded ? 0f : 180f);
        animator.setDuration(200);
        animator.start();
    }

    public void setSource(String source) {
        this.source = source;
    }

    private ViewPager.OnPageChangeListener pageChangeListener;

    List<Commodity> commodityList;
    /**
     * Emptied at the start of each bindCommodities call, so entries from an earlier article do not
     * carry over.
     */
    List<String> commodityIds = new ArrayList<>();

    public void setCallback(InfoActionListener listener) {
        this.listener = listener;
    }

    AppSettingsService appService = ModuleContainer.getService(AppSettingsService.class);
    /**
     * Shows the commodity pager only when the setting is on and the article has at least one
     * commodity, and hides it otherwise. Each call makes a new adapter and page listener, and the
     * listener is called by hand for the current page because setting a listener does not report
     * the page already shown.
     */
    public void bindCommodities(Article article) {
        if (commodityEnabled && article != null &&
                article.mCommodityList != null && article.mCommodityList.size() > 0) {
            UIUtils.setViewVisibility(commodityPager, View.VISIBLE);
            commodityList = article.mCommodityList;

            // A single commodity gets a 16dp margin on the pager; the adapter also gives that one
            // page its own layout and the full width.
            if (commodityList.size() ==1){
                UIUtils.updateLayoutMargin(commodityPager,
                        -3,
                        -3,
                        DimenUtils.dip2Px(16.0f),
                        -3);
            }

            commodityIds.clear();
            PagerAdapter commodityAdapter = new CommodityAdapter(context, commodityList);

            commodityPager.setAdapter(commodityAdapter);
            pageChangeListener = new CommodityPageListener(this);
            commodityPager.setOnPageChangeListener(pageChangeListener);
            pageChangeListener.onPageSelected(commodityPager.getCurrentItem());
        } else {
            UIUtils.setViewVisibility(commodityPager, View.GONE);
        }
    }

    /**
     * Pages over the commodity list. A lone page fills the pager; with several, each page takes a
     * fixed 238dp share so the next one shows at the edge. Each page gets a click listener holding
     * its position, its item and an analytics payload.
     */
    class CommodityAdapter extends PagerAdapter {
        final VideoDetailInfoView owner = VideoDetailInfoView.this;
        float pageWidthRatio;
        List<Commodity> commodities;
        LayoutInflater inflater;

        public CommodityAdapter(Context context, List<Commodity> commodities) {
            this.inflater = LayoutInflater.from(context);
            this.commodities = commodities;
        }

        @Override
        public int getCount() {
            return commodities.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = null;
            final Commodity commodity = commodities.get(position);
            // A null entry inflates nothing and returns null for that position.
            if (commodity != null) {
                if (getCount() == 1){
                    view = LayoutInflater.from(context).inflate(R.layout.detail_commodity_vp_one_item, container, false);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.detail_commodity_viewpager_item, container, false);
                }

                AsyncImageView imageView = (AsyncImageView) view.findViewById(R.id.aiv_commodity_img);
                TextView titleView = (TextView) view.findViewById(R.id.tv_commodity_title);
                TextView priceView = (TextView) view.findViewById(R.id.tv_commodity_price);
                AsyncImageView logoView = (AsyncImageView) view.findViewById(R.id.iv_author_recommend);

                UIUtils.setViewVisibility(logoView, AppSettings.getInstance().commodityAuthorRecommendIconHidden.isEnabled()
                        ? View.GONE : View.VISIBLE);
                // The recommend logo loads its URL only when the setting leaves it visible and a
                // URL is configured.
                if(logoView.getVisibility() == View.VISIBLE &&
                        !StringUtils.isEmpty(AppSettings.getInstance().authorRecommendIcon.getValue())){
                    logoView.setUrl(AppSettings.getInstance().authorRecommendIcon.getValue());
                }

                imageView.setUrl(commodity.mImageUrl);
                titleView.setText(commodity.mTitle);

                // The price uses a typeface loaded from the app assets, applied through a span
                // each time a page is built.
                Typeface typeface = Typeface.createFromAsset(BaseApplication.getInst()
                        .getAssets(),"fonts/DIN_Alternate.ttf");
                CustomTypefaceSpan span = new CustomTypefaceSpan("", typeface);
                priceView.setText(new StyledTextBuilder(commodity.mPrice, span));
                // The payload numbers the page from 1 among all commodities, so the first of three
                // gives commodity_num "3" and commodity_no "1". The article read here is the outer
                // field set by bindArticle, not the one passed to bindCommodities.
                JSONObject value = new JSONObject();
                Map<Object,Object> attributes = new HashMap<Object, Object>();
                attributes.put("commodity_num",String.valueOf(commodities.size()));
                attributes.put("commodity_no",String.valueOf(position+1));
                attributes.put("commodity_id",String.valueOf(commodity.mCommodityId));

                try {
                    value.put("position", "detail")
                            .put("section", "detail_bar")
                            .put("fullscreen", "nofullscreen")
                            .put("item_id",article.mItemId)
                            .put("group_id",article.mGroupId)
                            .put("commodity_attr",attributes)
                            .put("EVENT_ORIGIN_FEATURE","TEMAI");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.setOnClickListener(new CommodityClickListener(this,position,commodity,value));
                // The view is added to the container and also returned as the page key, so
                // isViewFromObject can match it by identity.
                container.addView(view);
            }

            return view;
        }

        @Override
        public float getPageWidth(int position) {
            if (getCount() == 1){
                return 1f;
            } else {
                if (this.pageWidthRatio == 0) {
                    float screenWidth = DimenUtils.getScreenWidth(context) - DimenUtils.dip2Px(16.0f);
                    if (screenWidth != 0.0f) {
                        this.pageWidthRatio = DimenUtils.dip2Px(238.0f) / screenWidth;
                    }
                }
                return this.pageWidthRatio;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only views are removed; the null returned for a null commodity is passed over.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // Turns the pager to the commodity whose display window (seconds) holds the play position (ms).
    public void updateProgress(int position) {
        // There is nothing to match until bindCommodities has stored a list.
        if (commodityList == null) {
            return;
        }
        for (int i = 0; i < commodityList.size(); i++) {
            Commodity commodity = commodityList.get(i);
            // The start is exclusive and the end inclusive: an insert time of 10 with a duration
            // of 5 selects the item for positions 10001 through 15000 ms. The first matching item
            // wins, and a position outside every window leaves the pager where it is.
            if (commodity != null && commodity.mInsertTime * 1000L < position
                    && (commodity.mInsertTime + commodity.mDisplayDuration) * 1000L >= position) {
                selectCommodity(i);
                return;
            }
        }
    }

    /**
     * Moves the pager only after a successful bindCommodities, since the page listener is set only
     * there; ViewPager clamps an index outside the page range.
     */
    public void selectCommodity(int index) {
        if (commodityEnabled
                && pageChangeListener != null && commodityPager != null) {
            commodityPager.setCurrentItem(index);

        }
    }
}
