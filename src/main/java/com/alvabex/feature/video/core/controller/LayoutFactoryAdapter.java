/*
 * Adapts an old-style LayoutInflater.Factory to the support library's LayoutInflaterFactory
 * interface so it can be installed through LayoutInflaterCompat.
 */
package com.alvabex.feature.video.core.controller;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class LayoutFactoryAdapter implements LayoutInflaterFactory {

    final LayoutFactoryInstaller installer;
    final LayoutInflater.Factory factory;
    LayoutFactoryAdapter(LayoutFactoryInstaller installer, LayoutInflater.Factory factory) {
        this.installer = installer;
        this.factory = factory;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The parent view is dropped because the wrapped Factory's method takes no parent; a null
        // result lets the inflater create the view itself.
        return factory.onCreateView(name, context, attrs);
    }
}
