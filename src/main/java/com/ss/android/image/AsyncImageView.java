/*
 * Fresco drawee view that loads images from a URL string or from an Image's list of alternative
 * requests. Every load goes through getControllerBuilder, which resets the shared builder and
 * passes the current controller as the old one so Fresco can reuse it. The new controller is then
 * installed with setController. getImageUri reads back the source URIs held by a pipeline builder.
 */
package com.ss.android.image;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.HashSet;
import java.util.Set;

public class AsyncImageView extends SimpleDraweeView {

    public AsyncImageView(Context context, com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected AbstractDraweeControllerBuilder getControllerBuilder() {
        // Fresco returns the same builder instance on each call, so resetting it clears the URI,
        // listener and requests left from an earlier load.
        AbstractDraweeControllerBuilder builder = super.getControllerBuilder();
        if(builder instanceof AbstractDraweeControllerBuilder){
            builder.reset();
        }
        // Supplying the current controller lets Fresco reuse it instead of creating a new one.
        builder.setOldController(getController());
        return builder;
    }

    public void setUrl(String url) {
        // A null URL passes a null URI, which builds a controller with no image to load.
        setImageURI(url == null ? null : Uri.parse(url));
        setVisibility(getVisibility());
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // Overridden so plain URI loads also use the reset builder; only the caller context and
        // URI are set.
        setController(getControllerBuilder().setCallerContext(callerContext).setUri(uri).build());
    }

    public void setImage(Image image) {
        setImageWithListener(image, null);
    }

    public void setImageWithListener(Image image, com.facebook.drawee.controller.BaseControllerListener listener) {
        com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder dc = getControllerBuilder();
        // The listener, autoplay and request list are applied only to an
        // AbstractDraweeControllerBuilder; any other builder is built as-is.
        if(dc instanceof AbstractDraweeControllerBuilder){
            ((AbstractDraweeControllerBuilder) dc)
                    .setOldController(getController())
                    .setControllerListener(listener)
                    .setAutoPlayAnimations(true)
                    .setFirstAvailableImageRequests(FrescoUtils.buildRequests(image));
        }

        setController(dc.build());

        setVisibility(getVisibility());
    }

    public void setPlaceHolderImage(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    public Set<Uri> getImageUri() {
        Set<Uri> uris = new HashSet<>();
        com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder dc = getControllerBuilder();
        // Builders other than PipelineDraweeControllerBuilder expose no requests, so the set stays
        // empty for them.
        if (dc instanceof com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) {
            ImageRequest[] requests = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder)dc).getFirstAvailableImageRequests();
            if (requests != null) {
                // Null entries are skipped, and the HashSet collapses duplicate URIs between the
                // list and the single request.
                for (ImageRequest rq : requests) {
                    if (rq != null) {
                        uris.add(rq.getSourceUri());
                    }
                }
            }

            ImageRequest request = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder)dc).getImageRequest();
            if (request != null) {
                uris.add(request.getSourceUri());
            }
        }

        return uris;
    }

}
