/*
 * A SurfaceView whose window-visibility callback is filtered before it reaches SurfaceView. If the
 * context is a ResumableContext, a change is passed on only while that context reports it is
 * resumable. Otherwise only changes to VISIBLE are passed on, so hiding the window never reaches
 * SurfaceView.
 */
package com.alvabex.feature.video.widget.texture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.ss.android.common.app.ResumableContext;

public class SSSurfaceView extends SurfaceView {
    public SSSurfaceView(Context context) {
        super(context);
    }

    public SSSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only forward visibility changes while the hosting context allows it, or when becoming visible.
        Context context = getContext();
        // With a ResumableContext the visibility value is not checked: showing and hiding both
        // pass through when isResumable() is true, and both are dropped when it is false.
        if (context instanceof ResumableContext) {
            if (((ResumableContext) context).isResumable()) {
                super.onWindowVisibilityChanged(visibility);
            }
        } else {
            // For any other context, INVISIBLE and GONE are swallowed, so SurfaceView only ever
            // sees the window become visible.
            if (visibility == View.VISIBLE) {
                super.onWindowVisibilityChanged(visibility);
            }
        }
    }
}
