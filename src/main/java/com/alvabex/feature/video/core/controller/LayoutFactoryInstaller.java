/*
 * Receives each inflater a PlaceholderView creates and installs the supplied factory on it through
 * LayoutInflaterCompat, wrapped in a LayoutFactoryAdapter to match the support-library factory
 * interface.
 */
package com.alvabex.feature.video.core.controller;

import android.support.v4.view.LayoutInflaterCompat;
import android.view.LayoutInflater;

import com.bytedance.module.container.widget.PlaceholderView;

class LayoutFactoryInstaller implements PlaceholderView.InflaterCallback {

    final XGVideoController controller;

    LayoutFactoryInstaller(XGVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onInflaterCreated(LayoutInflater inflater, LayoutInflater.Factory factory) {
        LayoutInflaterCompat.setFactory(inflater, new LayoutFactoryAdapter(this, factory));
    }
}
