/*
 * Lets PlaceholderView install a LayoutInflater.Factory on an inflater: each factory it is handed
 * is wrapped in an InflaterFactoryWrapper and set through LayoutInflaterCompat.
 */
package com.alvabex.feature.video.core.mediaview.videoview;

import android.support.v4.view.LayoutInflaterCompat;
import android.view.LayoutInflater;

import com.bytedance.module.container.widget.PlaceholderView;

class InflaterFactoryProvider implements PlaceholderView.FactoryInstaller {

  private final MediaViewContainer container;

  InflaterFactoryProvider(MediaViewContainer container) {
    this.container = container;
  }

  @Override
  public void installFactory(LayoutInflater inflater, LayoutInflater.Factory factory) {
    LayoutInflaterCompat.setFactory(inflater, new InflaterFactoryWrapper(this, factory));
  }

}
