/*
 * Text badge that shows an unread count, a small dot, or nothing, depending on the value passed to
 * setCount. Counts are clamped and drawn as text over a red background drawable. Dot mode clears
 * the text and background, and onDraw paints a circle at the center of the size captured in
 * onSizeChanged. A ColorDrawable set as background is never applied as is; instead it recolors the
 * background drawable and the dot paint, so the badge color can come from XML or code.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.NumberUtils;
import com.zenretor.android.R;

/**
 * 自定义的 badge view
 */
public class BadgeView extends AppCompatTextView {
    /**
     * Sentinel values for setCount. Both are negative, and setCount checks for them before
     * clamping, so they never collide with a real count.
     */
    private static final int COUNT_DOT = -10000;
    private static final int COUNT_HIDE = -10001;
    /**
     * 半径值
     */
    private int radius;
    /**
     * 计数
     */
    private int count;
    /**
     * 背景colordrawable颜色值
     */
    private int badgeColor;
    /**
     * 背景 drawable
     */
    private Drawable backgroundDrawable;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 视图宽度
     */
    private int viewWidth;
    /**
     * 视图高度
     */
    private int viewHeight;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // default px
        final float defaultTextSize = DimenUtils.dpToPx(11f);

        // obtain attr value
        float textSize = defaultTextSize;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        if (a != null) {
            // A missing attribute yields the -1 default, and that or any non-positive size falls
            // back to 11dp.
            textSize = a.getDimensionPixelSize(R.styleable.BadgeView_bv_textSize, -1);
            if (!(textSize > 0)) {
                textSize = defaultTextSize;
            }
            a.recycle();
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // 小红点半径
        radius = DimenUtils.dpToPx(3f);
        // 初始化默认背景红色
        backgroundDrawable = getResources().getDrawable(R.drawable.bg_tag_view_red);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // badgeColor has no field initializer, so a color set by the super constructor through the
        // background override survives here; only a still-zero value gets the default red.
        if (badgeColor == 0) {
            badgeColor = getResources().getColor(R.color.material_red2);
        }
        //如果初始化是colordrawable,则记录初始值
        Drawable bgDrawable = getBackground();
        if (bgDrawable instanceof ColorDrawable) {
            setBackgroundDrawable(bgDrawable);
        } else if (bgDrawable == null) {
            setBackgroundColor(badgeColor);
        }
        // A minimum height of one dot diameter (6dp) keeps room for the circle when there is no
        // text.
        setMinHeight(radius * 2);
        setIncludeFontPadding(false);
    }

    public void setCount(int count) {
        this.count = count;
        // Padding is reset first so that only two-digit counts end up with the 3dp side padding
        // set below.
        setPadding(0, 0, 0, 0);
        if (this.count == COUNT_DOT) {
            //小红点显示
            UIUtils.setViewVisibility(this, View.VISIBLE);
            // Calling super skips this class's override, and a null background leaves only the
            // circle that onDraw paints.
            super.setBackgroundDrawable(null);
            setText("");
        } else if (this.count == COUNT_HIDE) {
            //隐藏小红点
            super.setBackgroundDrawable(null);
            setText("");
            UIUtils.setViewVisibility(this, View.GONE);
        } else {
            //显示最新的计数
            UIUtils.setViewVisibility(this, View.VISIBLE);
            // After clamping, 0 gives empty text on the red background, and a count of 10 or more
            // gets 3dp side padding; for example 42 is padded while 7 is not.
            int newCount = NumberUtils.clamp(count, 0, 99);
            String text = newCount > 0 ? newCount + "" : "";
            UIUtils.setText(this, text);
            if (newCount >= 10) {
                int padding = DimenUtils.dpToPx(3f);
                setPadding(padding, 0, padding, 0);
            }
            //显示初始化的背景色
            super.setBackgroundDrawable(backgroundDrawable);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable bg) {
        // A ColorDrawable only changes badgeColor and tints the other drawables. The null checks
        // matter because the super constructor can apply an XML background before
        // backgroundDrawable and paint are assigned.
        if (bg instanceof ColorDrawable) {
            badgeColor = ((ColorDrawable) bg).getColor();
            if (backgroundDrawable != null) {
                backgroundDrawable.setColorFilter(badgeColor, PorterDuff.Mode.SRC_IN);
            }
            if (paint != null) {
                paint.setColor(badgeColor);
            }
        } else {
            super.setBackgroundDrawable(bg);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制小红点
        if (count == COUNT_DOT && viewWidth > 0 && viewHeight > 0) {
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        }
        super.onDraw(canvas);
    }
}
