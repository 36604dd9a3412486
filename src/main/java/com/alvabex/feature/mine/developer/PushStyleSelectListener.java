/*
 * Maps the tapped list position back to a push style code and saves it: position 0 gives 0, 1
 * gives 11, 2 gives 21, matching the item order PushStyleClickListener shows; any other position
 * changes nothing.
 */
package com.alvabex.feature.mine.developer;

import android.content.DialogInterface;

class PushStyleSelectListener implements DialogInterface.OnClickListener {
    final PushStyleClickListener owner;

    PushStyleSelectListener(PushStyleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                owner.owner.appSettings.setPushStyle(0);
                break;
            case 1:
                owner.owner.appSettings.setPushStyle(11);
                break;
            case 2:
                owner.owner.appSettings.setPushStyle(21);
                break;
            default:
        }
    }

}
