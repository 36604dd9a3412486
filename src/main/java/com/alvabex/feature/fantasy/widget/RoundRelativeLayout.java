/*
 * Clips a RelativeLayout, including its background and all children, to a rounded rectangle. The
 * corner radius comes from an XML attribute or from setCornerRadius. onSizeChanged sizes the clip
 * path to the view, and draw clips the canvas to that path around the normal drawing.
 */
package com.alvabex.feature.fantasy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenretor.android.R;

public class RoundRelativeLayout extends RelativeLayout {
    
    /**
     * 0 unless set, which gives square corners.
     */
    private float cornerRadius;
    private Path clipPath = new Path();
    /**
     * left and top stay 0; only right and bottom follow the view's size.
     */
    private RectF bounds = new RectF();
    
    public RoundRelativeLayout(Context context) {
        // This constructor reads no attributes and sets no layer type, so the radius starts at 0.
        super(context);
    }
    
    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }
    
    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    
    @SuppressLint("CustomViewStyleable")
    private void initAttributes(Context context, AttributeSet attr) {
        if (attr != null) {
            TypedArray a = context.obtainStyledAttributes(attr, R.styleable.RoundRelativeLayout);
            try {
                cornerRadius = a.getDimension(R.styleable.RoundRelativeLayout_fantasy_corner_radius, 0);
            } finally {
                a.recycle();
            }
        }
        // software layer below API 18
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Hardware-accelerated canvases do not support clipPath before API 18, so those
            // versions draw this view through a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.right = w;
        bounds.bottom = h;
        
        clipPath.reset();
        // The path is rebuilt here and again whenever setCornerRadius is called.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }
    
    /**
     * Before the first layout the bounds are empty, so the path has no area until onSizeChanged
     * rebuilds it with this radius.
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
        invalidate();
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Restoring to the saved count keeps the clip from affecting drawing that happens after
        // this view.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
