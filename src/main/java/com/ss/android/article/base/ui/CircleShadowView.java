/*
 * Image view that paints a filled circle at its center, with a radius that grows with a 0..100
 * progress value up to 24dp at 100. onMeasure records the center point. setProgress stores the
 * value and requests a redraw, and onDraw scales the radius by progress on top of whatever the
 * image view itself draws.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class CircleShadowView extends ImageView {

    /**
     * Holds a color resource id rather than a color; initPaint resolves it through ColorUtils.
     */
    private final static int defaultColor = R.color.video_white1_click;	// 默认颜色

    private int radius;
    private int centerX;
    private int centerY;
    private int color = defaultColor;		// 阴影颜色
    private int progress = 0;				// 进度，范围 0~100

    private Paint paint;	// 画笔

    public CircleShadowView(Context context) {
        super(context);

        initPaint();
    }

    public CircleShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public CircleShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    // 初始化画笔
    private void initPaint() {
        paint = new Paint();
        paint.setColor(ColorUtils.getColor(getContext(), color, false));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        radius = (int) UIUtils.dip2Px(getContext(), 24f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);

        // The center comes from the final measured size, so the circle stays centered in any size,
        // while its radius stays tied to 24dp.
        centerX = width / 2;
        centerY = height / 2;

        setMeasuredDimension(width, height);
    }

    private int measureSize(int measureSpec) {
        // 500px is used only for an UNSPECIFIED spec; EXACTLY and AT_MOST both take the offered
        // size, so wrap_content fills whatever the parent allows.
        int result = 500;						// 用于保存最终结果的数值
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY ||	// 这两种比较精确，用specSize这个精确值即可
                specMode == MeasureSpec.AT_MOST)
        {
            result = specSize;
        }

        return result;
    }

    /**
     * 设置进度
     * @param progress 0~100，超出范围时忽略
     */
    public void setProgress(int progress) {
        if (progress > 100 || progress < 0) {
            return;
        }

        this.progress = progress;
        // postInvalidate allows progress updates from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 根据 progress 设置阴影区域大小
        float r = (float) radius * progress / 100.0f;
        if (r > 0.0f) {
            canvas.drawCircle(centerX, centerY, r, paint);
        }
    }
}
