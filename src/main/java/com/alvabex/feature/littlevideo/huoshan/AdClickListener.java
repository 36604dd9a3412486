/*
 * Forwards a tap on the ad's action button to the owning holder's click handler with the bound
 * ad's type.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.view.View;

class AdClickListener implements View.OnClickListener {
    final HuoshanAdHolder owner;

    AdClickListener(HuoshanAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Does nothing until bindCell has created the handler and stored a video with ad data.
        if (owner.adAction != null && owner.ugcVideo != null && owner.ugcVideo.ugc_ad_data != null) {
            owner.adAction.handleClick(owner.ugcVideo.ugc_ad_data.type);
        }
    }
}
