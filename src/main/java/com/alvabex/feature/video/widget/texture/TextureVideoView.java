/*
 * A TextureView that reads the screen size from the context's display metrics when it is built,
 * and logs that size when Logger debug output is on. The attach, detach and size-change overrides
 * only call through to TextureView.
 */
package com.alvabex.feature.video.widget.texture;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.TextureView;

import com.bytedance.common.utility.Logger;

public class TextureVideoView extends TextureView {
    private Context context;
    private final String tag = "TextureVideoView";
    /**
     * Pixel size of the display at construction; initScreenSize is the only place that sets these
     * fields.
     */
    private int screenHeight;
    private int screenWidth;


    public TextureVideoView(Context context) {
        // Passes null attrs so that both constructors end up running initScreenSize.
        this(context,null);
    }

    public TextureVideoView(Context context , AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    private void initScreenSize(Context context) {
        this.context = context;
        // The resource display metrics follow the orientation at construction time, for example
        // 1080 wide and 1920 high on a portrait phone, and the fields keep those values
        // afterwards.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        if (Logger.debug()) {
            Logger.d(tag,"TextureVideoView Is Showing! Width: "+ screenWidth+", height: "+screenHeight);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
