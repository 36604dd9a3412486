package com.ss.android.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Predicate;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers over the Fresco image pipeline: set-up, cache look-ups and request building.
 */
public class FrescoUtils {

    public static void initFresco(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            // images come through the process's client, which reaches the local server where app.server names one;
            // their bytes are kept and transcoded in Java (the pipeline needs none of its native parts)
            Fresco.initialize(context, com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
                    .newBuilder(context, com.alvabex.network.HttpClientHolder.getClient())
                    .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                    .experiment().setNativeCodeDisabled(true).build());
        }
    }

    /**
     * Returns the disk cache file holding the encoded image of the uri, or null when it is not
     * cached (in the main or the small-image cache).
     */
    public static File getDiskCacheFile(Uri uri) {
        if (uri == null || !Fresco.hasBeenInitialized()) {
            return null;
        }
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
        BinaryResource resource = factory.getMainFileCache().getResource(key);
        if (resource == null) {
            resource = factory.getSmallImageFileCache().getResource(key);
        }
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    public static boolean isInMemoryCache(Uri uri) {
        return uri != null && Fresco.hasBeenInitialized() && Fresco.getImagePipeline().isInBitmapMemoryCache(uri);
    }

    /**
     * Drops decoded images from memory. Images of the given uris (those still on screen) are kept;
     * null drops all.
     */
    public static void clearMemoryCaches(final List<String> keepUris) {
        if (!Fresco.hasBeenInitialized()) {
            return;
        }
        if (keepUris == null || keepUris.isEmpty()) {
            Fresco.getImagePipeline().clearMemoryCaches();
            return;
        }
        ImagePipelineFactory.getInstance().getBitmapMemoryCache().removeAll(new Predicate<CacheKey>() {
            @Override
            public boolean apply(CacheKey key) {
                for (String uri : keepUris) {
                    if (!TextUtils.isEmpty(uri) && key.containsUri(Uri.parse(uri))) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public static ImageRequest[] buildRequests(Image image) {
        return buildSizedRequests(image, 0, 0);
    }

    /**
     * One request per address of the image, in order: the local file, the url, then the url list; null for an image
     * with no address (a user without an avatar), which the controller builders take as no image.
     * A positive width and height make the pipeline decode at that size.
     */
    public static ImageRequest[] buildSizedRequests(Image image, int width, int height) {
        List<ImageRequest> requests = new ArrayList<>();
        if (image == null) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        if (image.isLocal()) {
            urls.add(Uri.fromFile(new File(image.local_uri)).toString());
        }
        if (!TextUtils.isEmpty(image.url)) {
            urls.add(image.url);
        }
        if (image.url_list != null) {
            for (Image.UrlItem item : image.url_list) {
                if (item != null && !TextUtils.isEmpty(item.url) && !urls.contains(item.url)) {
                    urls.add(item.url);
                }
            }
        }
        for (String url : urls) {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
            if (width > 0 && height > 0) {
                builder.setResizeOptions(new ResizeOptions(width, height));
            }
            requests.add(builder.build());
        }
        return requests.isEmpty() ? null : requests.toArray(new ImageRequest[0]);
    }

    public static void loadResized(SimpleDraweeView view, String url, int width, int height) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height)).build();
        view.setController(Fresco.newDraweeControllerBuilder().setOldController(view.getController())
                .setImageRequest(request).build());
    }

    public static void setScaleType(SimpleDraweeView view, ScalingUtils.ScaleType scaleType) {
        if (view != null && view.getHierarchy() != null) {
            view.getHierarchy().setActualImageScaleType(scaleType);
        }
    }
}
