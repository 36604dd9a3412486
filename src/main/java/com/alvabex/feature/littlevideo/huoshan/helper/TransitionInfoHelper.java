/*
 * Builds a JSON string that describes a video cover for a screen transition. It holds the locally
 * cached cover and avatar files, the thumbnail URL and size, and, when an image view is given,
 * enter and exit rectangles taken from the view's on-screen visible area. Files are looked up in
 * the Fresco disk cache only, so an image that is not cached yet adds no path key.
 */
package com.alvabex.feature.littlevideo.huoshan.helper;

import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.image.FrescoUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TransitionInfoHelper {

    private static final String TAG = TransitionInfoHelper.class.getName();

    public static int placeholder = 0;

    public static String buildTransitionParams(ImageView imageView, UGCVideoEntity.ImageUrl imageUrl,
                                               String userAuthUrl, int y, int threshold, int translationY) {
        // A null image gives null, while a JSONException partway through still returns whatever
        // keys were already put.
        if (imageUrl == null) {
            return null;
        }
        JSONObject obj = new JSONObject();

        try {
            String coverPath = getCoverPath(imageUrl);
            Logger.d(TAG, "coverPath = " + coverPath);

            if (!TextUtils.isEmpty(coverPath)) {
                obj.put("file_path", coverPath);
            }

            if (!StringUtils.isEmpty(userAuthUrl)) {
                File file = FrescoUtils.getDiskCacheFile(Uri.parse(userAuthUrl));
                if (file != null) {
                    obj.put("avatar_url", file.getPath());
                }
            }

            obj.put("thumb_image_url", imageUrl.url);
            obj.put("width", imageUrl.width);
            obj.put("height", imageUrl.height);

            if (imageView != null) {
                Rect rect = new Rect();
                imageView.getGlobalVisibleRect(rect);

                // The enter rectangle is exactly the visible part of the view in window
                // coordinates.
                JSONObject enter = new JSONObject();
                enter.put("x_location", rect.left);
                enter.put("y_location", rect.top);
                enter.put("width", rect.right - rect.left);
                enter.put("height", rect.bottom - rect.top);
                obj.put("enter_transition", enter);

                // The exit rectangle keeps the visible position but uses the view's full size.
                JSONObject exit = new JSONObject();
                exit.put("x_location", rect.left);
                exit.put("y_location", rect.top);
                exit.put("width", imageView.getWidth());
                exit.put("height", imageView.getHeight());
                // Past the threshold the exit top moves up by the hidden height plus translationY;
                // for example top 500, bottom 700, view height 300 and translationY 20 give diff
                // 100 and y_location 500 - 100 - 20 = 380.
                if (y > threshold) {
                    int height = rect.bottom - rect.top;
                    int diff = imageView.getHeight() - height;
                    exit.put("y_location", rect.top  - diff - translationY);
                }

                obj.put("exit_transition", exit);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


    /**
     * Returns the cached file path, or "" when nothing is cached.
     */
    private static String getCoverPath(UGCVideoEntity.ImageUrl imageUrl) {
        if (imageUrl == null) {
            return "";
        }

        File file = null;
        // The single url is tried only when url_list is null or empty.
        if (imageUrl.url_list == null || imageUrl.url_list.isEmpty()) {
            String url = !TextUtils.isEmpty(imageUrl.url) ? imageUrl.url : null;
            if (url != null) {
                file = FrescoUtils.getDiskCacheFile(Uri.parse(url));
            }
        }

        // Otherwise, or on a cache miss, list entries are tried in order and the first cached one
        // wins.
        if (file == null) {
            if (imageUrl.url_list != null) {
                for (int i = 0; i < imageUrl.url_list.size(); ++i) {
                    file = FrescoUtils.getDiskCacheFile(Uri.parse(imageUrl.url_list.get(i).url));
                    if (file != null) {
                        return file.getPath();
                    }
                }
            }
            return "";
        }
        return file.getPath();
    }
}
