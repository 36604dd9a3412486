/*
 * Applies a carrier dialog choice as a SIM type override through SimUtils: index 0 sets CMCC, 1
 * sets CHU and 2 sets CTC.
 */
package com.alvabex.feature.mine.developer;

import android.content.DialogInterface;

import com.ss.android.common.util.SimUtils;

class SimTypeSelectListener implements DialogInterface.OnClickListener {
    final SimTypeDialogClick owner;

    SimTypeSelectListener(SimTypeDialogClick dialogClick) {
        this.owner = dialogClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                SimUtils.setImsiOverride(SimUtils.SimType.CMCC);
                return;
            case 1:
                SimUtils.setImsiOverride(SimUtils.SimType.CHU);
                return;
            case 2:
                SimUtils.setImsiOverride(SimUtils.SimType.CTC);
                return;
            // Index 3, the last dialog entry, and any other index set NONE, clearing the carrier
            // choice.
            default:
                SimUtils.setImsiOverride(SimUtils.SimType.NONE);
                return;
        }
    }
}
