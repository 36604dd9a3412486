/*
 * The constructor builds every part once in a fixed left-to-right order, with a weighted spacer
 * pushing the pop icon to the right end. bind first calls reset, then shows only the parts whose
 * flag is set and whose value is present, so a reused row keeps nothing from its previous model.
 * Clicks on the pop icon go to the more-action listener when one is set and otherwise to the
 * dislike listener.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;

/**
 * The info row under a feed cell: author avatar and name, counts, time and the pop-up button.
 * Which parts show is chosen by the flags of the model given to bind.
 */
public class InfoLayout extends LinearLayout {
    /**
     * Bits combined in InfoModel.flags; a part shows only when its bit is set and its value is
     * non-empty, or non-null for the source icon.
     */
    private static final int FLAG_SOURCE = 0x1;
    private static final int FLAG_COMMENT = 0x2;
    private static final int FLAG_RECOMMEND_REASON = 0x4;
    private static final int FLAG_TIME = 0x8;
    private static final int FLAG_SOURCE_ICON = 0x10;
    private static final int FLAG_VIDEO = 0x40;
    private static final int FLAG_AVATAR = 0x80;
    private static final int FLAG_DIGG = 0x200;
    private static final int FLAG_VIDEO_HOT = 0x400;

    /**
     * What one bind shows; fields without their flag are ignored.
     */
    public static class InfoModel {
        public int flags;
        public String source;
        public String avatarUrl;
        public int sourceIconStyle;
        public ImageInfo sourceIcon;
        public String recommendReason;
        public String diggText;
        public String commentText;
        public String timeText;

        /**
         * A new model each call; flags start at zero, so nothing shows until bits are set.
         */
        public static InfoModel obtain() {
            return new InfoModel();
        }
    }

    public final ImageView popIconView;
    /** The same pop (dislike / more) icon, under the names the list items use. */
    public final ImageView popIcon;
    /**
     * touchTarget and actionIcon, like popIcon, are the same ImageView as popIconView, so a change
     * made through any of the four acts on one view.
     */
    public final ImageView touchTarget;
    public final ImageView actionIcon;
    private final AsyncImageView avatarView;
    private final AsyncImageView sourceIconView;
    private final ImageView videoFlagView;
    private final TextView sourceView;
    private final TextView recommendView;
    private final TextView diggView;
    private final TextView commentView;
    private final TextView timeView;
    private View.OnClickListener dislikeListener;
    private View.OnClickListener moreActionListener;

    public InfoLayout(Context context) {
        this(context, null);
    }

    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The avatar and the video flag are 20 dp squares; the source icon is 20 dp high and as
        // wide as its content.
        int avatarSize = dp(20);
        avatarView = new AsyncImageView(context);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        sourceIconView = new AsyncImageView(context);
        addView(sourceIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, avatarSize));
        videoFlagView = new ImageView(context);
        videoFlagView.setImageResource(android.R.drawable.ic_media_play);
        addView(videoFlagView, new LayoutParams(avatarSize, avatarSize));
        sourceView = addText(context);
        recommendView = addText(context);
        diggView = addText(context);
        commentView = addText(context);
        timeView = addText(context);
        View spacer = new View(context);
        // Zero width with weight 1 takes all space left over, which pushes the pop icon to the
        // right edge.
        addView(spacer, new LayoutParams(0, 0, 1f));
        popIconView = new ImageView(context);
        popIcon = popIconView;
        touchTarget = popIconView;
        actionIcon = popIconView;
        popIconView.setImageResource(android.R.drawable.ic_menu_more);
        popIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so listeners set after construction still take effect; the
                // more-action one wins when both are set.
                View.OnClickListener listener = moreActionListener != null ? moreActionListener : dislikeListener;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        addView(popIconView, new LayoutParams(dp(24), dp(24)));
        // Every part starts hidden until the first bind.
        reset();
    }

    private TextView addText(Context context) {
        TextView view = new TextView(context);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each text part has a 6 dp gap on its left and ends with an ellipsis when it is too long
        // for one line.
        params.leftMargin = dp(6);
        addView(view, params);
        return view;
    }

    private int dp(int value) {
        // Converts by the screen density and truncates: 20 dp at density 1.5 is 30 px, and 5 dp at
        // 1.5 is 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setSourceIconHeight(int height) {
        LayoutParams params = (LayoutParams) sourceIconView.getLayoutParams();
        params.height = height;
        sourceIconView.setLayoutParams(params);
    }

    public void setSourceIconMaxWidth(int maxWidth) {
        sourceIconView.setMaxWidth(maxWidth);
        // ImageView applies a max width only with adjustViewBounds on, which also keeps the
        // image's aspect ratio.
        sourceIconView.setAdjustViewBounds(true);
    }

    public void setDislikeOnClickListener(View.OnClickListener listener) {
        dislikeListener = listener;
    }

    public void setMoreActionClickListener(View.OnClickListener listener) {
        moreActionListener = listener;
    }

    public void bind(InfoModel model) {
        reset();
        if (model == null) {
            return;
        }
        int flags = model.flags;
        // The avatar needs both its flag and a non-empty URL.
        if ((flags & FLAG_AVATAR) != 0 && !TextUtils.isEmpty(model.avatarUrl)) {
            avatarView.setImage(new Image(model.avatarUrl));
            avatarView.setVisibility(VISIBLE);
        }
        if ((flags & FLAG_SOURCE_ICON) != 0 && model.sourceIcon != null) {
            sourceIconView.setImage(ImageInfo.createImage(model.sourceIcon));
            sourceIconView.setVisibility(VISIBLE);
        }
        // Either video flag shows the same play icon.
        if ((flags & (FLAG_VIDEO | FLAG_VIDEO_HOT)) != 0) {
            videoFlagView.setVisibility(VISIBLE);
        }
        showText(sourceView, flags, FLAG_SOURCE, model.source);
        showText(recommendView, flags, FLAG_RECOMMEND_REASON, model.recommendReason);
        showText(diggView, flags, FLAG_DIGG, model.diggText);
        showText(commentView, flags, FLAG_COMMENT, model.commentText);
        showText(timeView, flags, FLAG_TIME, model.timeText);
        // The pop icon shows only if a listener was set before this bind; one set later shows it
        // at the next bind.
        popIconView.setVisibility(dislikeListener != null || moreActionListener != null ? VISIBLE : GONE);
    }

    private static void showText(TextView view, int flags, int flag, String text) {
        // A set flag with an empty or null text leaves the part hidden, as reset left it.
        if ((flags & flag) != 0 && !TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides every part and drops the texts and images of the last bind.
     */
    public void reset() {
        avatarView.setVisibility(GONE);
        sourceIconView.setVisibility(GONE);
        videoFlagView.setVisibility(GONE);
        for (TextView view : new TextView[]{sourceView, recommendView, diggView, commentView, timeView}) {
            // Texts are cleared as well as hidden, so no value from the last model stays in the
            // view.
            view.setText(null);
            view.setVisibility(GONE);
        }
        popIconView.setVisibility(GONE);
    }
}
