/*
 * Image view that dims its image with a color filter when the device configuration is in night
 * mode. Every constructor checks this once. It also records the URIs of the latest image it was
 * asked to load. setNightMode can switch the filter later, and both image setters replace the
 * recorded URI list before passing the call on to the base view.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.util.AttributeSet;

import com.bytedance.article.common.util.NightModeUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.zenretor.android.R;

import java.util.ArrayList;

public class NightModeAsyncImageView extends AsyncImageView {
    /**
     * URIs of the latest image request, in the order given; cleared at the start of every new
     * request.
     */
    private ArrayList<Uri> urlList = new ArrayList<>();
    public NightModeAsyncImageView(Context context) {
        super(context);
        applyNightMode(context, null);
    }

    public NightModeAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyNightMode(context, attrs);
    }

    public NightModeAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyNightMode(context, attrs);
    }

    public NightModeAsyncImageView(Context context, com.facebook.drawee.generic.GenericDraweeHierarchy builder) {
        super(context, builder);
        applyNightMode(context, null);
    }

    private void applyNightMode(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView);
            a.recycle();
        }
        int uiMode = getResources().getConfiguration().uiMode;
        // Masks out just the night bits of uiMode, so only UI_MODE_NIGHT_YES turns dimming on; NO
        // and UNDEFINED both clear the filter.
        setNightMode((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        urlList.clear();
        urlList.add(uri);
        super.setImageURI(uri, callerContext);
    }

    @Override
    public void setImageWithListener(Image image, com.facebook.drawee.controller.BaseControllerListener listener) {
        urlList.clear();
        // Null items and empty URLs are skipped, so the list can end up empty even when the image
        // has entries.
        if (!CollectionUtils.isEmpty(image.url_list)) {
            for (Image.UrlItem item : image.url_list) {
                if (item != null && !StringUtils.isEmpty(item.url)) {
                    urlList.add(Uri.parse(item.url));
                }
            }
        }
        super.setImageWithListener(image, listener);
    }

    public void setNightMode(boolean mode) {
        if (mode) {
            getHierarchy().setActualImageColorFilter(NightModeUtils.getDimColorFilter());
        } else {
            // A null filter removes any dimming applied earlier.
            getHierarchy().setActualImageColorFilter((ColorFilter) null);
        }
    }

}
