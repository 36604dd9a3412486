/*
 * Tears down a PushNotifyView. It clears the icon's drawable, removes the view from the window
 * manager if it was added, and then tells the dismiss listener.
 */
package com.ss.android.newmedia.message;

import android.view.WindowManager;

class RemoveViewRunnable
    implements Runnable
{

    final PushNotifyView owner;

    RemoveViewRunnable(PushNotifyView view)
    {
        owner = view;
    }

    @Override
    public void run()
    {
        try
        {
            if (owner.iconView != null)
                owner.iconView.setImageDrawable(null);
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
        // Only a view that was added is removed, because removeView throws for a view the window
        // manager does not hold.
        if (owner.addedToWindow)
            try
            {
                ((WindowManager)owner.getContext().getApplicationContext().getSystemService("window")).removeView(owner);
            }
            catch (Throwable throwable1)
            {
                throwable1.printStackTrace();
            }
        // Each step has its own try, so a failure in an earlier step does not skip the listener
        // call.
        try
        {
            if (owner.dismissListener != null)
                owner.dismissListener.onDismissed();
        }
        catch (Throwable throwable2) { }
    }
}
