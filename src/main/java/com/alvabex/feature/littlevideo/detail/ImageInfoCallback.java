/*
 * Result callback receiving a description image info together with its key.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.entity.DesImgInfo;

public interface ImageInfoCallback {
    public void onDesImgResult(DesImgInfo info, String key);
}
