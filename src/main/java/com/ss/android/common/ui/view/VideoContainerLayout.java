package com.ss.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The video area of the detail page. Its second child is where in-page dialogs attach, and its
 * content can be drawn scaled and moved (the zoom animation) without a new layout.
 */
public class VideoContainerLayout extends FrameLayout {

    private float canvasScaleX = 1f;
    private float canvasScaleY = 1f;
    private float canvasTranslationX;
    private float canvasTranslationY;

    public VideoContainerLayout(Context context) {
        super(context);
    }

    public VideoContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanvasScaleX(float scale) {
        canvasScaleX = scale;
    }

    public void setCanvasScaleY(float scale) {
        canvasScaleY = scale;
    }

    public void setCanvasTranslationX(float translation) {
        canvasTranslationX = translation;
    }

    public void setCanvasTranslationY(float translation) {
        canvasTranslationY = translation;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.translate(canvasTranslationX, canvasTranslationY);
        canvas.scale(canvasScaleX, canvasScaleY);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
