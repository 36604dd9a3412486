/*
 * Layout callback that measures the visible frame on each pass and reports the keyboard height as
 * the baseline minus the visible height.
 */
package com.ss.android.common.util;

final class LayoutChangeListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    final KeyboardHelper owner;

    LayoutChangeListener(com.ss.android.common.util.KeyboardHelper keyboardhelper)
    {
        owner = keyboardhelper;
    }

    public final void onGlobalLayout()
    {
        com.ss.android.common.util.KeyboardHelper keyboardhelper;
        if(!owner.enabled)
        {
            owner.unregisterLayoutListener();
            return;
        }
        owner.decorView.getWindowVisibleDisplayFrame(owner.visibleFrame);
        int i = owner.visibleFrame.height();
        // After a reset, the first pass only records the baseline and reports nothing.
        if(owner.fullHeight <= 0)
        {
            keyboardhelper = owner;
            owner.fullHeight = i;
            keyboardhelper.lastHeight = i;
            return;
        }
        // The keyboard height is the part of the full height that is no longer visible.
        if(owner.lastHeight > 0 && i != owner.lastHeight)
            owner.onHeightChanged(Math.max(0, owner.fullHeight - i));
        // Updated on every pass, so the next pass compares against the newest height.
        owner.lastHeight = i;
    }
}
