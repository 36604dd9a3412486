/*
 * Forwards the end-patch layer's completion to the plugin's onAdOver, which logs the ad's end and
 * closes it.
 */
package com.alvabex.feature.video.feature.endpatch;

class EndPatchOverListener implements EndPatchLayer.CompleteListener {
    final EndPatchPlugin owner;
    EndPatchOverListener(EndPatchPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.onAdOver();
    }
}
