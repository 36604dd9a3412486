/*
 * Calls close(-5) on the owning dialog when clicked; the dialog's dismiss logs code -5 as
 * "close_button".
 */
package com.alvabex.feature.detail.info2;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final StructuredInfoDialog owner;

    CloseClickListener(StructuredInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.close(-5);
    }
}
