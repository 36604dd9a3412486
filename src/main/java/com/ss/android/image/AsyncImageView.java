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

    public AsyncImageView(Context context, com.facebook.drawee.generic.a hierarchy) {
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
    protected com.facebook.drawee.c.d getControllerBuilder() {
        com.facebook.drawee.c.d builder = super.getControllerBuilder();
        if(builder instanceof AbstractDraweeControllerBuilder){
            ((AbstractDraweeControllerBuilder) builder).e();
        }
        builder.b(getController());
        return builder;
    }

    /**
     * A null url clears the image by passing a null Uri.
     */
    public void setUrl(String url) {
        setImageURI(url == null ? null : Uri.parse(url));
        // Re-applies the current visibility after the image source changes.
        setVisibility(getVisibility());
    }

    @Override
    public void a(Uri uri, Object callerContext) {
        setController(getControllerBuilder().d(callerContext).b(uri).r());
    }

    public void setImage(Image image) {
        setImageWithListener(image, null);
    }

    /**
     * When the builder is not an AbstractDraweeControllerBuilder, the image, listener and old
     * controller are not applied, yet a controller is still built and set.
     */
    public void setImageWithListener(Image image, com.facebook.drawee.controller.e listener) {
        com.facebook.drawee.c.d dc = getControllerBuilder();
        if(dc instanceof AbstractDraweeControllerBuilder){
            ((AbstractDraweeControllerBuilder) dc)
                    .a(getController())
                    .a(listener)
                    .a(true)
                    .a(FrescoUtils.buildRequests(image));
        }

        setController(dc.r());

        setVisibility(getVisibility());
    }

    public void setPlaceHolderImage(int resId) {
        getHierarchy().a(resId);
    }

    /**
     * Adds each request's Uri from both the request array and the single request. Null entries are
     * skipped and duplicates merge in the set. Returns an empty set when the builder is not the
     * pipeline type.
     */
    public Set<Uri> getImageUri() {
        Set<Uri> uris = new HashSet<>();
        com.facebook.drawee.c.d dc = getControllerBuilder();
        if (dc instanceof com.facebook.drawee.backends.pipeline.f) {
            ImageRequest[] requests = ((com.facebook.drawee.backends.pipeline.f)dc).h();
            if (requests != null) {
                for (ImageRequest rq : requests) {
                    if (rq != null) {
                        uris.add(rq.b());
                    }
                }
            }

            ImageRequest request = ((com.facebook.drawee.backends.pipeline.f)dc).g();
            if (request != null) {
                uris.add(request.b());
            }
        }

        return uris;
    }

}
