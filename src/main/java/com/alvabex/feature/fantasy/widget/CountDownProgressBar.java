/*
 * Draws a circular countdown ring: a full background circle, plus a clockwise arc from the top
 * whose sweep is the progress percentage of 360 degrees. Dots the size of the stroke mark the
 * arc's start and its current end. Colors and stroke width come from XML attributes with defaults.
 * setProgress clamps the value and redraws, while setIsWarning swaps the arc and dot color between
 * normal and warning.
 */
package com.alvabex.feature.fantasy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenretor.android.R;

public class CountDownProgressBar extends View {
    private final static int DEFAULT_BG_COLOR = Color.parseColor("#DDDDDD");
    private final static int DEFAULT_NORMAL_COLOR = Color.parseColor("#009688");
    private final static int DEFAULT_WARNING_COLOR = Color.parseColor("#F44336");

    private int bgColor = DEFAULT_BG_COLOR;
    private int normalColor = DEFAULT_NORMAL_COLOR;
    private int warningColor = DEFAULT_WARNING_COLOR;
    /**
     * Stays 0 when no attributes are given. It falls back to 12 px only when attributes exist but
     * leave this one out.
     */
    private float strokeWidth;
    
    private Paint progressPaint;
    private Paint bgPaint;
    
    /**
     * Percentage from 0 to 100, kept in that range by setProgress.
     */
    private float progress;
    
    private Paint dotPaint;
    
    /**
     * Raw sizes from the measure specs, which onDraw uses for all of its geometry.
     */
    private int viewWidth;
    private int viewHeight;
    
    private RectF arcBounds;
    
    public CountDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public CountDownProgressBar(Context context) {
        this(context, null, 0);
        initAttributes(context, null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }
    
    private void initAttributes(Context context, AttributeSet attr) {
        if (attr != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attr, R.styleable.CountDownProgressBar, 0, 0);
            try {
                bgColor = a.getColor(R.styleable.CountDownProgressBar_fantasy_color_bg, DEFAULT_BG_COLOR);
                normalColor = a.getColor(R.styleable.CountDownProgressBar_fantasy_color_normal, DEFAULT_NORMAL_COLOR);
                warningColor = a.getColor(R.styleable.CountDownProgressBar_fantasy_color_warning, DEFAULT_WARNING_COLOR);
                // getDimension returns pixels, so the default of 12 means 12 px at any screen
                // density.
                strokeWidth = a.getDimension(R.styleable.CountDownProgressBar_fantasy_stroke_width, 12);
            } finally {
                a.recycle();
            }
        }
        
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        progressPaint = new Paint();
        progressPaint.setColor(normalColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        
        dotPaint = new Paint();
        // The dot shares the arc's color and is filled rather than stroked, so its diameter equals
        // the stroke width.
        dotPaint.setColor(normalColor);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Spec sizes are stored as given. Under an UNSPECIFIED spec the size may be 0, which
        // leaves the ring no room.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }
    
    /**
     * Only the paints change and nothing is invalidated, so the new color appears at the next
     * redraw, such as the one after the next setProgress.
     */
    public void setIsWarning(boolean isWarning) {
        progressPaint.setColor(isWarning ? warningColor : normalColor);
        dotPaint.setColor(isWarning ? warningColor : normalColor);
    }
    
    public void setProgress(float progress) {
        // Out-of-range values clamp, so -5 draws as 0 and 130 draws as 100.
        if (progress < 0) {
            progress = 0;
        }
        
        if (progress > 100) {
            progress = 100;
        }
        
        this.progress = progress;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds object is made once and updated from the current size on every draw.
        if (arcBounds == null) {
            arcBounds = new RectF();
        }
        // Insetting by half the stroke keeps the stroke's outer edge inside the view.
        arcBounds.set(strokeWidth / 2, strokeWidth / 2, viewWidth - strokeWidth / 2, viewHeight - strokeWidth / 2);
        
        // Worked example: progress 25 gives 90 degrees, which is π/2 radians below.
        float angle = progress / 100 * 360;
        double angleInRad = angle * (Math.PI / 180.0);
        // The radius comes from the width alone, while arcBounds uses both sizes, so the circle
        // and the arc line up only in a square view.
        float radius = (viewWidth - strokeWidth) / 2;
        
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, bgPaint);
        // A start angle of -90 puts the arc's start at 12 o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(arcBounds, -90, angle, false, progressPaint);
        
        // Sine for x and minus cosine for y measure the angle clockwise from 12 o'clock in screen
        // coordinates, so at 90 degrees the dot lands at the circle's right edge. viewWidth / 2 is
        // integer division, so an odd width such as 101 centers at 50.
        float dotX = (float) (viewWidth / 2 + radius * Math.sin(angleInRad));
        float dotY = (float) (viewHeight / 2 - radius * Math.cos(angleInRad));
        
        dotPaint.setStyle(Paint.Style.FILL);
        // This dot sits at the top of the ring where the arc begins, so the start of the arc also
        // gets a round cap.
        canvas.drawCircle(viewWidth / 2, strokeWidth / 2, strokeWidth / 2, dotPaint);
        canvas.drawCircle(dotX, dotY, strokeWidth / 2, dotPaint);
    }

}
