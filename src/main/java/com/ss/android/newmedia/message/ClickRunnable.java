/*
 * Runnable that calls performClick on the owner of the given ClickHandler.
 */
package com.ss.android.newmedia.message;

class ClickRunnable
    implements Runnable
{

    final PushNotifyView.ClickHandler owner;

    ClickRunnable(PushNotifyView.ClickHandler handler)
    {
        owner = handler;
    }

    @Override
    public void run()
    {
        owner.owner.performClick();
    }
}
