/*
 * Adapts a plain LayoutInflater.Factory to the support LayoutInflaterFactory interface.
 */
package com.alvabex.feature.video.plugin.base;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class InflaterFactoryWrapper implements LayoutInflaterFactory {
    final LayoutInflater.Factory delegate;
    final InflaterFactoryListener listener;

    InflaterFactoryWrapper(InflaterFactoryListener listener, LayoutInflater.Factory delegate) {
        this.listener = listener;
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The parent view is dropped because the plain Factory takes only name, context and
        // attributes; the delegate's result, null included, is returned as is.
        return this.delegate.onCreateView(name, context, attrs);
    }
}
