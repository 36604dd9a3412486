/*
 * Dialog button handler that closes the dialog it was clicked in, whichever button was pressed.
 */
package com.alvabex.feature.mine.history;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
    final ToolbarClickListener owner;

    DismissClickListener(ToolbarClickListener listener)
    {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
