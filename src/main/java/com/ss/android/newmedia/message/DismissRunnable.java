/*
 * Runnable that calls dismiss on a PushNotifyView when a handler runs it.
 */
package com.ss.android.newmedia.message;

class DismissRunnable
    implements Runnable
{

    final PushNotifyView owner;

    DismissRunnable(PushNotifyView view)
    {
        owner = view;
    }

    @Override
    public void run()
    {
        owner.dismiss();
    }
}
