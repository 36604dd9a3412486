/*
 * Static helpers that point a Fresco SimpleDraweeView at a local file, a single URL or an
 * ImageModel's list of URLs, and that check which of those URLs is already in Fresco's main disk
 * cache. Each load builds an ImageRequest, adds ResizeOptions only when both requested sizes are
 * positive, and installs a new controller that is given the view's current one for reuse. For an
 * ImageModel, buildRequests turns each non-empty URL into a request and the controller shows the
 * first one that can be loaded.
 */
package com.alvabex.feature.littlevideo.detail.view;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

    public static void loadLocalFile(SimpleDraweeView scaleView, String path, int reqWidth, int reqHeight) {
        // A null view or empty path logs and returns without touching the view.
        if (scaleView == null || StringUtils.isEmpty(path)) {
            Log.d("jiabujia", "path is empty");
            return;
        }

        // Exceptions raised while building the request are printed and swallowed, so the caller
        // never sees a failure.
        try {
            File file = new File(path);
            // A path that does not exist is ignored silently, leaving the current image in place.
            if (file.exists()) {
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file));
                // A zero or negative size means no resize, so the image decodes at full size; 300
                // by 0 gives null here.
                com.facebook.imagepipeline.common.ResizeOptions resize = (reqWidth <= 0 || reqHeight <= 0) ? null
                        : new com.facebook.imagepipeline.common.ResizeOptions(reqWidth, reqHeight);
                builder.setResizeOptions(resize);
                ImageRequest request = builder.build();
                scaleView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setOldController(scaleView.getController()).setImageRequest(request).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadModel(SimpleDraweeView simpleDraweeView, ImageModel image, int reqWidth, int reqHeight) {
        loadModelWithListener(simpleDraweeView, image, reqWidth, reqHeight, null, null);
    }

    public static void loadModelWithListener(SimpleDraweeView simpleDraweeView, ImageModel image, int reqWidth, int reqHeight,
            com.facebook.imagepipeline.request.Postprocessor options, ControllerListener listener) {
        // Returns without changing the view when there is nothing to load, including a model whose
        // URL list is empty.
        if (simpleDraweeView == null || image == null || image.getUrls() == null || image.getUrls().size() == 0) {
            return;
        }

        com.facebook.imagepipeline.common.ResizeOptions resizeOptions = null;
        if (reqWidth > 0 && reqHeight > 0) {
            resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(reqWidth, reqHeight);
        }

        ImageRequest[] requests = buildRequests(image, resizeOptions, options);
        // Also stops when every URL was empty, because buildRequests then returns a zero-length
        // array.
        if (requests == null || requests.length == 0) {
            return;
        }

        // try the urls in order until one loads
        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController()).setFirstAvailableImageRequests(requests);
        if (listener != null) {
            builder.setControllerListener(listener);
        }

        simpleDraweeView.setController(builder.build());
    }

    public static void loadUrl(SimpleDraweeView simpleDraweeView, String url, int reqWidth, int reqHeight) {
        if (simpleDraweeView == null || TextUtils.isEmpty(url)) {
            return;
        }

        com.facebook.imagepipeline.common.ResizeOptions resizeOptions = null;
        if (reqWidth > 0 && reqHeight > 0) {
            resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(reqWidth, reqHeight);
        }

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (resizeOptions != null) {
            builder.setResizeOptions(resizeOptions);
        }
        ImageRequest request = builder.build();
        simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController()).setImageRequest(request).build());
    }

    public static ImageRequest[] buildRequests(ImageModel image, com.facebook.imagepipeline.common.ResizeOptions resizeOptions,
            com.facebook.imagepipeline.request.Postprocessor options) {
        // Never returns null: a null model or an empty list gives a zero-length array, and empty
        // entries are skipped, so three URLs with an empty middle one yield two requests, first
        // and third, in order.
        if (image != null && image.getUrls() != null && image.getUrls().size() != 0) {
            List<ImageRequest> requests = new ArrayList<>();
            List<String> urls = image.getUrls();

            for (String url : urls) {
                if (!StringUtils.isEmpty(url)) {
                    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
                    // The postprocessor and resize are shared by every request from this call, so
                    // each fallback URL is decoded the same way.
                    if (options != null) {
                        builder.setPostprocessor(options);
                    }
                    if (resizeOptions != null) {
                        builder.setResizeOptions(resizeOptions);
                    }
                    requests.add(builder.build());
                }
            }

            return requests.size() == 0 ? new ImageRequest[0] :
                    requests.toArray(new ImageRequest[requests.size()]);
        } else {
            return new ImageRequest[0];
        }
    }

    // checks whether the image for this uri is in the disk cache
    public static boolean isCached(Uri uri) {
        if (uri == null) {
            return false;
        } else {
            // Builds the encoded cache key the default factory uses for a plain request to this
            // uri and looks it up only in the main file cache; nothing is fetched.
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            com.facebook.cache.common.CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, (Object)null);
            return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
        }
    }

    public static String getCachedUrl(ImageModel imageModel) {
        String cachedUrl = "";
        // Without mounted external storage the loop is skipped and the empty string is returned.
        if (imageModel != null && Environment.getExternalStorageState().equals("mounted")) {
            List<String> urls = imageModel.getUrls();
            if (urls != null && !urls.isEmpty()) {
                int size = urls.size();

                // Walks the URLs in list order and returns the first cached one, so with URLs A, B
                // and C where only B and C are cached the result is B.
                for(int i = 0; i < size; ++i) {
                    if (isCached(Uri.parse(urls.get(i)))) {
                        return urls.get(i);
                    }
                }
            }
        }

        return cachedUrl;
    }

}
