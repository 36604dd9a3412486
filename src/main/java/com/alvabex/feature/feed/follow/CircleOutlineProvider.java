/*
 * Gives a view an oval outline from (0, 0) to radius in both directions, which is a circle when
 * both sides are equal.
 */
package com.alvabex.feature.feed.follow;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

final class CircleOutlineProvider extends ViewOutlineProvider {
  final int radius;

  CircleOutlineProvider(int radius) {
    this.radius = radius;
  }

  @Override
  public void getOutline(View view, Outline outline) {
    // With radius 120 px, the oval fills a 120 by 120 box at the view's top-left corner, a circle
    // of diameter 120.
    outline.setOval(0, 0, radius, radius);
  }
}
