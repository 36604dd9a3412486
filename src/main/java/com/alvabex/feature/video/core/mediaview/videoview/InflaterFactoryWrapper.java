/*
 * Adapts a plain LayoutInflater.Factory to the support library's LayoutInflaterFactory, which is
 * the type LayoutInflaterCompat.setFactory expects.
 */
package com.alvabex.feature.video.core.mediaview.videoview;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class InflaterFactoryWrapper implements LayoutInflaterFactory {

  private final LayoutInflater.Factory delegateFactory;
  final InflaterFactoryProvider provider;

  InflaterFactoryWrapper(InflaterFactoryProvider provider,
      LayoutInflater.Factory delegateFactory) {
    this.provider = provider;
    this.delegateFactory = delegateFactory;
  }

  @Override
  public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
    // The parent view is dropped; a null result lets the inflater create the view in its default
    // way.
    return delegateFactory.onCreateView(name, context, attrs);
  }


}
