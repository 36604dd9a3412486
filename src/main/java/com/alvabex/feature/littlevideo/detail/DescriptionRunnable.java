/*
 * Defers a call to the layout's setTargetImage with a fixed image info and description, so the
 * update can be posted and run later.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.entity.DesImgInfo;

class DescriptionRunnable implements Runnable {
    final SwipeFlingScaleLayout layout;
    final DesImgInfo info;
    final String description;

    DescriptionRunnable(SwipeFlingScaleLayout layout, DesImgInfo info, String description) {
        this.layout = layout;
        this.info = info;
        this.description = description;
    }

    @Override
    public void run() {
        layout.setTargetImage(this.info,this.description);
    }
}
