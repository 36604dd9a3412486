/*
 * Installs the factory it is given onto the inflater through LayoutInflaterCompat, first wrapping
 * it in InflaterFactoryWrapper so it fits the support factory interface.
 */
package com.alvabex.feature.video.plugin.base;

import android.support.v4.view.LayoutInflaterCompat;
import android.view.LayoutInflater;

import com.bytedance.module.container.widget.PlaceholderView;

class InflaterFactoryListener implements PlaceholderView.FactoryInstaller {
    final AbstractPlugin owner;

    InflaterFactoryListener(AbstractPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void installFactory(LayoutInflater inflater, LayoutInflater.Factory factory) {
        LayoutInflaterCompat.setFactory(inflater, new InflaterFactoryWrapper(this, factory));
    }
}
