/*
 * Resets the keyboard baseline when the orientation changes, because the visible height differs
 * between orientations.
 */
package com.ss.android.common.util;

import com.ss.android.common.app.OrientationListener;

final class LayoutResetListener
    implements OrientationListener
{

    final KeyboardHelper owner;

    LayoutResetListener(KeyboardHelper keyboardhelper)
    {
        owner = keyboardhelper;
    }

    @Override
    public final void onOrientationChanged(int orientation)
    {
        if(orientation != owner.orientation)
        {
            owner.orientation = orientation;
            KeyboardHelper keyboardhelper = owner;
            // Setting -1 makes the next layout pass record a new baseline.
            owner.fullHeight = -1;
            keyboardhelper.lastHeight = -1;
        }
    }
}
