/*
 * Click listener that routes each click to a normal or a rapid-click handler, based on the shared
 * click timer.
 */
package com.ss.android.common.util;

import android.view.View;

public abstract class DebouncedClickListener
    implements android.view.View.OnClickListener
{

    public DebouncedClickListener()
    {
    }

    public abstract void onDebouncedClick(View view);

    public void onRapidClick(View view)
    {
    }

    public final void onClick(View view)
    {
        // The timer is static and shared, so a click on one view can make a click on another view
        // count as rapid.
        if(ClickUtils.isValidClick())
            onDebouncedClick(view);
        else
            onRapidClick(view);
    }
}
