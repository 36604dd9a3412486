/*
 * Builds an end-of-playback panel entirely in code: a caption row on top, and below it a row of a
 * replay cell, a thin divider and four share cells, each an icon over a label. The constructor
 * first reads drawable and colour resource ids from styleable attributes, then the init methods
 * create the views, with each child's RelativeLayout rules pointing at its neighbour's id so the
 * row chains left to right. showFinish and hideFinish switch between a finish arrangement
 * (caption, replay, divider, three share cells) and a plain arrangement (four labelled share
 * cells), and finishShown records which one was applied last. The public setters let callers route
 * clicks, swap icons and labels, and tune margins. Touch dispatch cancels the gesture here once a
 * drag passes the touch slop and replays it as a fresh DOWN on the activity's decor view.
 */
package com.alvabex.feature.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.redpacket.RedPackHelper;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ViewUtils;
import com.zenretor.android.R;

import java.util.List;

public class MediaViewFinishLayout extends RelativeLayout{
    private Context context;

    private RelativeLayout shareTextLayout;
    private TextView shareText;
    private View leftLine;
    private View rightLine;
    private RelativeLayout replayLayout;
    private ImageView replayImage;
    private TextView replayText;
    private RelativeLayout shareLayout1;
    private RelativeLayout shareLayout2;
    private RelativeLayout shareLayout3;
    private RelativeLayout shareLayout4;
    private View shareLine;

    private ImageView pyqImage;
    private ImageView wechatImage;
    private ImageView qqImage;
    private ImageView qqZoneImage;
    private TextView pyqText;
    private TextView wechatText;
    private TextView qqText;
    private TextView qqZoneText;

    /**
     * Set by showFinish and cleared by hideFinish; while it is false, hideFinish does nothing.
     */
    private boolean finishShown = false;

    /**
     * Resource ids filled once by loadAttributes, falling back to built-in drawables and colours;
     * the icon ids are read again by refreshShareItems.
     */
    private int pyqIcon;
    private int wechatIcon;
    private int qqIcon;
    private int qqZoneIcon;
    private int weiboIcon;
    private int replayIcon;
    private int imageBackground;
    private int lineBackground;
    private int replayBackground;

    public MediaViewFinishLayout(Context context) {
        this(context, null);
    }

    public MediaViewFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaViewFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        loadAttributes(context, attrs);
        initViews();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // With the one- and two-argument constructors attrs may be null; getResourceId then
        // returns each default given below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediaViewFinishLayout);
        if (a != null) {
            pyqIcon = a.getResourceId(R.styleable.MediaViewFinishLayout_mvf_pyq, R.drawable.new_share_p_y_q);
            wechatIcon = a.getResourceId(R.styleable.MediaViewFinishLayout_mvf_wechat, R.drawable.login_wechat);
            qqIcon = a.getResourceId(R.styleable.MediaViewFinishLayout_mvf_qq, R.drawable.login_qq);
            qqZoneIcon = a.getResourceId(R.styleable.MediaViewFinishLayout_mvf_qqzone, R.drawable.new_share_q_q_k_j);
            weiboIcon = a.getResourceId(R.styleable.MediaViewFinishLayout_mvf_weibo, R.drawable.login_sina);
            imageBackground = a.getResourceId(R.styleable.MediaViewFinishLayout_mvf_imageview_background, R.drawable.media_finish_image_background);
            lineBackground = a.getResourceId(R.styleable.MediaViewFinishLayout_mvf_line_background, R.color.material_white_30);
            replayBackground = a.getResourceId(R.styleable.MediaViewFinishLayout_mvf_replay_background, R.drawable.media_finish_replay);
            replayIcon = a.getResourceId(R.styleable.MediaViewFinishLayout_mvf_replay, R.drawable.all_whitereplay);
            // The TypedArray is recycled only after every id has been copied into a field, because
            // it must not be read after recycle.
            a.recycle();
        }
    }

    /**
     * Every init method checks its field for null before creating anything, so a second call adds
     * no duplicate children.
     */
    private void initViews() {
        initShareTextLayout();
        initReplayLayout();
        initShareLine();
        initShareLayout1();
        initShareLayout2();
        initShareLayout3();
        initShareLayout4();
    }

    private void initShareTextLayout() {
        if(shareTextLayout == null) {
            shareTextLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, DimenUtils.dpToPx(1.0f));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            shareTextLayout.setLayoutParams(layoutParams);
            shareTextLayout.setGravity(Gravity.CENTER);
            shareTextLayout.setId(R.id.media_finish_share_text_layout);
            addView(shareTextLayout);
            if(shareText == null) {
                // The RedPackHelper flag is read only here, at construction, so the caption's
                // text, colour, icon and side lines keep that state for the life of the view.
                boolean isRedPackEnable = RedPackHelper.getInstance().isRedPackEnabled(true);

                this.shareText = new TextView(context);
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The 5dp left and right margins, used only when the flag is on, leave a gap
                // between the caption and the lines added on either side of it.
                layoutParams.setMargins(isRedPackEnable ? DimenUtils.dpToPx(5.0f) : 0, 0, isRedPackEnable ? DimenUtils.dpToPx(5.0f) : 0, 0);
                shareText.setLayoutParams(layoutParams);
                shareText.setId(R.id.media_finish_share_text);
                shareText.setSingleLine();
                shareText.setEllipsize(TextUtils.TruncateAt.END);
                shareText.setText(isRedPackEnable ? R.string.share_to_win_hongbao : R.string.finish_share);
                shareText.setTextColor(context.getResources().getColor(isRedPackEnable ? R.color.hongbaotext : R.color.material_white_70));
                shareText.setCompoundDrawablePadding(isRedPackEnable ? DimenUtils.dpToPx(2.0f) : 0);
                // A resource id of 0 means no drawable, so the left icon only appears when the
                // flag is on.
                shareText.setCompoundDrawablesWithIntrinsicBounds(isRedPackEnable ? R.drawable.hongbao_media : 0, 0, 0, 0);
                shareText.setTextSize(13);
                shareTextLayout.addView(shareText);

                // The two 32x1dp lines are placed LEFT_OF and RIGHT_OF the caption's id, so they
                // stay flush with the caption whatever width its text takes.
                if (isRedPackEnable) {
                    leftLine = new View(context);
                    layoutParams = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(32.0f),
                            DimenUtils.dpToPx(1.0f));
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.media_finish_share_text);
                    leftLine.setLayoutParams(layoutParams);
                    leftLine.setBackgroundColor(context.getResources().getColor(R.color.hongbaoview));
                    shareTextLayout.addView(leftLine);

                    rightLine = new View(context);
                    layoutParams = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(32.0f),
                            DimenUtils.dpToPx(1.0f));
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.media_finish_share_text);
                    rightLine.setLayoutParams(layoutParams);
                    rightLine.setBackgroundColor(context.getResources().getColor(R.color.hongbaoview));
                    shareTextLayout.addView(rightLine);
                }
                // The caption row starts hidden and only showFinish makes it visible.
                UIUtils.setViewVisibility(shareTextLayout, View.GONE);
            }
        }
    }

    private void initReplayLayout() {
           // The replay cell is the first cell of the row; the divider anchors RIGHT_OF its id,
           // and share cell 1 anchors RIGHT_OF the divider.
           if(replayLayout == null) {
               replayLayout = new RelativeLayout(context);
               RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                       DimenUtils.dpToPx(60.0f),
                       ViewGroup.LayoutParams.WRAP_CONTENT);
               layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_text_layout);
               replayLayout.setLayoutParams(layoutParams);
               replayLayout.setId(R.id.media_finish_share_replay_layout);
               addView(replayLayout);
               if(replayImage == null) {
                   replayImage = new ImageView(context);
                   layoutParams = new RelativeLayout.LayoutParams(
                           DimenUtils.dpToPx(36.0f),
                           DimenUtils.dpToPx(36.0f));
                   layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                   layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_text_layout);
                   replayImage.setLayoutParams(layoutParams);
                   replayImage.setBackgroundDrawable(ContextResUtils.getDrawable(context, replayBackground));
                   replayImage.setImageDrawable(ContextResUtils.getDrawable(context, replayIcon));
                   // The 6dp padding on all sides leaves a 24dp icon inside the 36dp background,
                   // the same sizing the share icons use.
                   replayImage.setPadding(DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f));
                   replayImage.setId(R.id.media_finish_share_replay);
                   replayLayout.addView(replayImage);
                   if(replayText == null) {
                       replayText = new TextView(context);
                       layoutParams = new RelativeLayout.LayoutParams(
                               ViewGroup.LayoutParams.WRAP_CONTENT,
                               ViewGroup.LayoutParams.WRAP_CONTENT);
                       layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_replay);
                       layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                       layoutParams.setMargins(0, DimenUtils.dpToPx(8.0f), 0, 0);
                       replayText.setLayoutParams(layoutParams);
                       replayText.setText(R.string.finish_share_replay);
                       replayText.setTextColor(getResources().getColor(R.color.material_white_70));
                       replayText.setTextSize(11);
                       replayLayout.addView(replayText);
                       // The whole replay cell starts hidden, so in the plain arrangement the row
                       // begins with share cell 1.
                       UIUtils.setViewVisibility(replayLayout, View.GONE);
                   }

               }
           }
    }

    /**
     * A 1x12dp vertical divider between the replay cell and the share cells; showFinish replaces
     * the margins set here.
     */
    private void initShareLine() {
        if(shareLine == null) {
            shareLine = new View(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    DimenUtils.dpToPx(1.0f),
                    DimenUtils.dpToPx(12.0f));
            layoutParams.setMargins(DimenUtils.dpToPx(16.0f), DimenUtils.dpToPx(23.0f), DimenUtils.dpToPx(3.0f), 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_text_layout);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.media_finish_share_replay_layout);
            shareLine.setLayoutParams(layoutParams);
            shareLine.setBackgroundDrawable(ContextResUtils.getDrawable(context, lineBackground));
            shareLine.setId(R.id.media_finish_share_line);
            // Hidden at first, like the replay cell. When RelativeLayout resolves share cell 1's
            // RIGHT_OF rule and finds this view GONE, it follows the divider's own RIGHT_OF rule
            // in its place.
            shareLine.setVisibility(View.GONE);
            addView(shareLine);
        }
    }

    /**
     * Share cell 1 is 60dp wide, with a 36dp icon and an 11sp label 8dp below it. Cells 2 to 4
     * repeat this pattern, and each anchors RIGHT_OF the cell before it.
     */
    private void initShareLayout1() {
        if(shareLayout1 == null) {
            shareLayout1 = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    DimenUtils.dpToPx(60.0f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_text_layout);
            // Anchoring to the divider rather than to the replay cell keeps the divider between
            // the two in the finish arrangement.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.media_finish_share_line);
            shareLayout1.setLayoutParams(layoutParams);
            shareLayout1.setId(R.id.media_finish_share_view_layout1);
            addView(shareLayout1);
            if(pyqImage == null) {
                pyqImage = new ImageView(context);
                layoutParams = new RelativeLayout.LayoutParams(
                        DimenUtils.dpToPx(36.0f),
                        DimenUtils.dpToPx(36.0f));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                pyqImage.setLayoutParams(layoutParams);
                pyqImage.setBackgroundDrawable(ContextResUtils.getDrawable(context, imageBackground));
                pyqImage.setImageDrawable(ContextResUtils.getDrawable(context, pyqIcon));
                pyqImage.setPadding(DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f));
                // The icon's id is used by the label's BELOW rule, and the id must be set before
                // layout runs.
                pyqImage.setId(R.id.media_finish_share_image_view1);
                shareLayout1.addView(pyqImage);
                if(pyqText == null) {
                    pyqText = new TextView(context);
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_image_view1);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.setMargins(0, DimenUtils.dpToPx(8.0f), 0, 0);
                    pyqText.setLayoutParams(layoutParams);
                    pyqText.setText(R.string.finish_share_pyq);
                    pyqText.setTextColor(getResources().getColor(R.color.material_white_70));
                    pyqText.setTextSize(11);
                    shareLayout1.addView(pyqText);
                }
            }
        }
    }

    private void initShareLayout2() {
        if(shareLayout2 == null) {
            shareLayout2 = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    DimenUtils.dpToPx(60.0f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_text_layout);
            // Chained to cell 1, so hiding or moving cell 1 moves this cell and every cell after
            // it.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.media_finish_share_view_layout1);
            shareLayout2.setLayoutParams(layoutParams);
            shareLayout2.setId(R.id.media_finish_share_view_layout2);
            addView(shareLayout2);
            if(wechatImage == null) {
                wechatImage = new ImageView(context);
                layoutParams = new RelativeLayout.LayoutParams(
                        DimenUtils.dpToPx(36.0f),
                        DimenUtils.dpToPx(36.0f));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                wechatImage.setLayoutParams(layoutParams);
                wechatImage.setBackgroundDrawable(ContextResUtils.getDrawable(context, imageBackground));
                wechatImage.setImageDrawable(ContextResUtils.getDrawable(context, wechatIcon));
                wechatImage.setPadding(DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f));
                wechatImage.setId(R.id.media_finish_share_image_view2);
                shareLayout2.addView(wechatImage);
                if(wechatText == null) {
                    wechatText = new TextView(context);
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_image_view2);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.setMargins(0, DimenUtils.dpToPx(8.0f), 0, 0);
                    wechatText.setLayoutParams(layoutParams);
                    wechatText.setText(R.string.finish_share_wechat);
                    wechatText.setTextColor(getResources().getColor(R.color.material_white_70));
                    wechatText.setTextSize(11);
                    shareLayout2.addView(wechatText);
                }
            }
        }
    }

    private void initShareLayout3() {
        if(shareLayout3 == null) {
            shareLayout3 = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    DimenUtils.dpToPx(60.0f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_text_layout);
            // Chained to cell 2; its left margin is changed by showFinish, hideFinish and
            // setShareLeftMargin.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.media_finish_share_view_layout2);
            shareLayout3.setLayoutParams(layoutParams);
            shareLayout3.setId(R.id.media_finish_share_view_layout3);
            addView(shareLayout3);
            if(qqImage == null) {
                qqImage = new ImageView(context);
                layoutParams = new RelativeLayout.LayoutParams(
                        DimenUtils.dpToPx(36.0f),
                        DimenUtils.dpToPx(36.0f));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                qqImage.setLayoutParams(layoutParams);
                qqImage.setBackgroundDrawable(ContextResUtils.getDrawable(context, imageBackground));
                qqImage.setImageDrawable(ContextResUtils.getDrawable(context, qqIcon));
                qqImage.setPadding(DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f));
                qqImage.setId(R.id.media_finish_share_image_view3);
                shareLayout3.addView(qqImage);
                if(qqText == null) {
                    qqText = new TextView(context);
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_image_view3);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.setMargins(0, DimenUtils.dpToPx(8.0f), 0, 0);
                    qqText.setLayoutParams(layoutParams);
                    qqText.setText(R.string.finish_share_qq);
                    qqText.setTextColor(getResources().getColor(R.color.material_white_70));
                    qqText.setTextSize(11);
                    shareLayout3.addView(qqText);
                }
            }
        }
    }

    private void initShareLayout4() {
        if(shareLayout4 == null) {
            shareLayout4 = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    DimenUtils.dpToPx(60.0f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_text_layout);
            // The last cell of the chain; showFinish hides it, so the finish arrangement shows
            // only three share cells.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.media_finish_share_view_layout3);
            shareLayout4.setLayoutParams(layoutParams);
            shareLayout4.setId(R.id.media_finish_share_view_layout4);
            addView(shareLayout4);
            if(qqZoneImage == null) {
                qqZoneImage = new ImageView(context);
                layoutParams = new RelativeLayout.LayoutParams(
                        DimenUtils.dpToPx(36.0f),
                        DimenUtils.dpToPx(36.0f));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                qqZoneImage.setLayoutParams(layoutParams);
                qqZoneImage.setBackgroundDrawable(ContextResUtils.getDrawable(context, imageBackground));
                qqZoneImage.setImageDrawable(ContextResUtils.getDrawable(context, qqZoneIcon));
                qqZoneImage.setPadding(DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(6.0f));
                qqZoneImage.setId(R.id.media_finish_share_image_view4);
                shareLayout4.addView(qqZoneImage);
                if(qqZoneText == null) {
                    qqZoneText = new TextView(context);
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.media_finish_share_image_view4);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.setMargins(0, DimenUtils.dpToPx(8.0f), 0, 0);
                    qqZoneText.setLayoutParams(layoutParams);
                    qqZoneText.setText(R.string.finish_share_qqzone);
                    qqZoneText.setTextColor(getResources().getColor(R.color.material_white_70));
                    qqZoneText.setTextSize(11);
                    shareLayout4.addView(qqZoneText);
                }
            }
        }
    }

    /**
     * The argument is in dp and is converted here. Each call passes zero for the left, right and
     * bottom margins of the replay cell and all four share cells, so any earlier left margin on
     * those views is replaced.
     */
    public void setTopMargin(int margin) {
        DimenUtils.setMargins(replayLayout, 0, DimenUtils.dpToPx(margin), 0, 0);
        DimenUtils.setMargins(shareLayout1, 0, DimenUtils.dpToPx(margin), 0, 0);
        DimenUtils.setMargins(shareLayout2, 0, DimenUtils.dpToPx(margin), 0, 0);
        DimenUtils.setMargins(shareLayout3, 0, DimenUtils.dpToPx(margin), 0, 0);
        DimenUtils.setMargins(shareLayout4, 0, DimenUtils.dpToPx(margin), 0, 0);
    }

    /**
     * A single listener serves all five cells, so it must tell them apart by view id:
     * media_finish_share_view_layout1 to 4, or media_finish_share_replay_layout.
     */
    public void setChannelShareClick(OnClickListener onClickListener) {
        // The press-alpha effect is added again each time this method is called.
        ViewUtils.addPressAlphaEffect(shareLayout1);
        ViewUtils.addPressAlphaEffect(shareLayout2);
        ViewUtils.addPressAlphaEffect(shareLayout3);
        ViewUtils.addPressAlphaEffect(shareLayout4);
        ViewUtils.addPressAlphaEffect(replayLayout);
        if(shareLayout1 != null) {
            shareLayout1.setOnClickListener(onClickListener);
        }
        if(shareLayout2 != null) {
            shareLayout2.setOnClickListener(onClickListener);
        }
        if(shareLayout3 != null) {
            shareLayout3.setOnClickListener(onClickListener);
        }
        if(shareLayout4 != null) {
            shareLayout4.setOnClickListener(onClickListener);
        }
        if(replayLayout != null) {
            replayLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * showTextInfo chooses between a labelled layout and a compact one, and sets the label
     * visibility, top margin and divider margins together.
     */
    public void showFinish(boolean showTextInfo) {
        // The fourth share cell is hidden so the replay cell, divider and three share cells fit in
        // the row.
        UIUtils.setViewVisibility(shareLayout4, View.GONE);
        UIUtils.setViewVisibility(shareTextLayout, View.VISIBLE);
        UIUtils.setViewVisibility(replayLayout, View.VISIBLE);
        UIUtils.setViewVisibility(shareLine, View.VISIBLE);
        UIUtils.setViewVisibility(pyqText, showTextInfo ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(wechatText, showTextInfo ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(qqText, showTextInfo ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(qqZoneText, showTextInfo ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(replayText, showTextInfo ? View.VISIBLE : View.GONE);
        // This call must run before the updateLayoutMargin calls below, because setTopMargin
        // zeroes the left margins that cells 2 and 3 are then given.
        setTopMargin(showTextInfo ? 15 : 11);
        // For showTextInfo true, the divider gets left 7dp, top 27dp and right 8dp; for false it
        // gets 4, 23 and 3dp, which keeps the 12dp divider level with the icons under the smaller
        // top margin.
        UIUtils.updateLayoutMargin(shareLine, showTextInfo ? DimenUtils.dpToPx(7) : DimenUtils.dpToPx(4), showTextInfo ? DimenUtils.dpToPx(27) : DimenUtils.dpToPx(23), showTextInfo ? DimenUtils.dpToPx(8) : DimenUtils.dpToPx(3), 0);
        // For true, cell 2 gets a 4dp left margin and a 15dp top margin; for false, a 0 left
        // margin and an 11dp top margin, which matches the top margin setTopMargin just gave the
        // other cells.
        UIUtils.updateLayoutMargin(shareLayout2, showTextInfo ? DimenUtils.dpToPx(4) : 0, DimenUtils.dpToPx(showTextInfo ? 15 : 11), 0, 0);
        UIUtils.updateLayoutMargin(shareLayout3, showTextInfo ? DimenUtils.dpToPx(4) : 0, DimenUtils.dpToPx(showTextInfo ? 15 : 11), 0, 0);
        finishShown = true;
    }

    public void hideFinish() {
        // This restores the plain arrangement only after showFinish has run, so repeated calls, or
        // a call before any showFinish, leave the views untouched.
        if(finishShown) {
            UIUtils.setViewVisibility(shareLayout4, View.VISIBLE);
            UIUtils.setViewVisibility(shareTextLayout, View.GONE);
            UIUtils.setViewVisibility(replayLayout, View.GONE);
            // replayText is not reset here; its parent replayLayout is hidden on the line above.
            UIUtils.setViewVisibility(shareLine, View.GONE);
            UIUtils.setViewVisibility(pyqText, View.VISIBLE);
            UIUtils.setViewVisibility(wechatText, View.VISIBLE);
            UIUtils.setViewVisibility(qqText, View.VISIBLE);
            UIUtils.setViewVisibility(qqZoneText, View.VISIBLE);
            // Top margins go back to 0, and the two calls below clear the 4dp left margins that
            // showFinish may have given cells 2 and 3.
            setTopMargin(0);
            UIUtils.updateLayoutMargin(shareLayout2, 0, 0, 0, 0);
            UIUtils.updateLayoutMargin(shareLayout3, 0, 0, 0, 0);
            finishShown = false;
        }
    }

    /**
     * Restores the icons read from attributes. fullText picks between the finish_share_* labels
     * and the shorter share_toolbar_*_208 labels.
     */
    public void refreshShareItems(boolean fullText) {
        if(shareLayout1 != null && pyqImage != null && pyqText != null) {
            pyqImage.setImageDrawable(ContextResUtils.getDrawable(context, pyqIcon));
            pyqText.setText(fullText ? R.string.finish_share_pyq : R.string.share_toolbar_pyq_208);
        }
        if(shareLayout2 != null && wechatImage != null && wechatText != null) {
            wechatImage.setImageDrawable(ContextResUtils.getDrawable(context, wechatIcon));
            wechatText.setText(fullText ? R.string.finish_share_wechat : R.string.share_toolbar_wechat_208);
        }
        if(shareLayout3 != null && qqImage != null && qqText != null) {
            qqImage.setImageDrawable(ContextResUtils.getDrawable(context, qqIcon));
            qqText.setText(fullText ? R.string.finish_share_qq : R.string.share_toolbar_qq_208);
        }
        if(shareLayout4 != null && qqZoneImage != null && qqZoneText != null) {
            qqZoneImage.setImageDrawable(ContextResUtils.getDrawable(context, qqZoneIcon));
            qqZoneText.setText(fullText ? R.string.finish_share_qqzone : R.string.share_toolbar_qqzone_208);
        }
    }

    /**
     * Fewer than four entries, or a null list, changes nothing. Entries past index 3 are ignored.
     * Index 0 goes to cell 1, and so on through index 3 to cell 4; VideoActionHelper maps each
     * value to an icon id and a label.
     */
    public void setShareChannels(List<Integer> channelList, boolean fullText) {
        if(channelList != null && channelList.size() >= 4) {
            if(shareLayout1 != null && pyqImage != null && pyqText != null) {
                pyqImage.setImageDrawable(ContextResUtils.getDrawable(context, VideoActionHelper.getShareIcon(channelList.get(0))));
                pyqText.setText(VideoActionHelper.getShareLabel(channelList.get(0), fullText));
            }
            if(shareLayout2 != null && wechatImage != null && wechatText != null) {
                wechatImage.setImageDrawable(ContextResUtils.getDrawable(context, VideoActionHelper.getShareIcon(channelList.get(1))));
                wechatText.setText(VideoActionHelper.getShareLabel(channelList.get(1), fullText));
            }
            if(shareLayout3 != null && qqImage != null && qqText != null) {
                qqImage.setImageDrawable(ContextResUtils.getDrawable(context, VideoActionHelper.getShareIcon(channelList.get(2))));
                qqText.setText(VideoActionHelper.getShareLabel(channelList.get(2), fullText));
            }
            if(shareLayout4 != null && qqZoneImage != null && qqZoneText != null) {
                qqZoneImage.setImageDrawable(ContextResUtils.getDrawable(context, VideoActionHelper.getShareIcon(channelList.get(3))));
                qqZoneText.setText(VideoActionHelper.getShareLabel(channelList.get(3), fullText));
            }
        }
    }

    /**
     * Positions are 1-based, so 1 to 4 return the current label of cells 1 to 4 and any other
     * value returns an empty string. The text is whatever setShareChannels or refreshShareItems
     * last set.
     */
    public String getOption(int position) {
        String text = "";
        if(position == 1) {
            text = (pyqText != null) ? pyqText.getText().toString() : "";
        } else if(position == 2) {
            text = (wechatText != null) ? wechatText.getText().toString() : "";
        } else if(position == 3) {
            text = (qqText != null) ? qqText.getText().toString() : "";
        } else if(position == 4) {
            text = (qqZoneText != null) ? qqZoneText.getText().toString() : "";
        }
        return text;
    }

    /**
     * Unlike setTopMargin, this takes pixels and passes them straight through. It sets the left
     * margin of cells 2 to 4 and passes zero for the other sides.
     */
    public void setShareLeftMargin(int margin) {
        UIUtils.updateLayoutMargin(shareLayout2, margin, 0, 0, 0);
        UIUtils.updateLayoutMargin(shareLayout3, margin, 0, 0, 0);
        UIUtils.updateLayoutMargin(shareLayout4, margin, 0, 0, 0);
    }

    /**
     * The raw screen position of the last DOWN, kept so that MOVE events can measure how far the
     * drag has gone.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * A value of -1 means the system touch slop has not been loaded yet. It is read lazily on the
     * first MOVE because the ViewConfiguration lookup needs a context.
     */
    private float touchSlop = -1;
    /**
     * The down time of the gesture last handed to the decor view; -1 means none yet.
     */
    private long lastDownTime = -1;

    // 滑动超过 touchSlop 后，取消自身的手势，并以新的 DOWN 事件转交给 Activity 的 DecorView
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        int action = MotionEventCompat.getActionMasked(ev);
        // A gesture already handed over, its forwarded DOWN included, is left to the views outside.
        if (ev.getDownTime() == lastDownTime) {
            return handled;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the distance does not depend on where this
                // view sits or whether it moves during the drag.
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                if(touchSlop < 0) {
                    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                }
                // Either axis alone can trigger the hand-off. With a slop of 16px, a DOWN at (100,
                // 200) and a MOVE at (110, 217) give dx 10 and dy 17, and since 17 >= 16 the
                // gesture is handed over.
                if (Math.abs(moveX - touchDownX) >= touchSlop || Math.abs(moveY - touchDownY) >= touchSlop) {
                    Activity activity = ViewUtils.findActivity(this);
                    // Without an activity there is nowhere to hand the gesture, so the MOVE falls
                    // through to normal dispatch.
                    if(activity != null) {
                        // Children get a CANCEL first so that pressed states and pending clicks in
                        // the cells end before the gesture leaves this view.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                        // The down time is recorded before the decor view dispatch. If the
                        // forwarded DOWN reaches this view again, it carries the same down time
                        // and is turned away by the check above.
                        lastDownTime = ev.getDownTime();
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        // The raw screen point is written in as the event's location, and the
                        // decor view treats it as its own local point.
                        ev.setLocation(moveX, moveY);
                        // Any Throwable thrown while the decor view handles the event is
                        // swallowed, so the hand-off never propagates an error to the caller.
                        try {
                            activity.getWindow().getDecorView().dispatchTouchEvent(ev);
                        } catch (Throwable throwable) {
                        }
                        // The method returns false, so this view does not claim the MOVE it has
                        // just handed over.
                        return handled;
                    }
                }
                break;
            default:
                break;
        }
        // Normal path: DOWN, short MOVEs, UP and other actions reach the children unchanged.
        handled = super.dispatchTouchEvent(ev);
        return handled;
    }
}
