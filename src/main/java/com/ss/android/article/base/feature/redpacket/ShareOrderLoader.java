package com.ss.android.article.base.feature.redpacket;

import android.view.View;

import com.zenretor.android.R;

/**
 * Click listener of the closed packet, under the name its view uses: close dismisses the dialog;
 * open requests the envelope and plays the opening animation.
 */
class ShareOrderLoader implements View.OnClickListener {
    final RedPacketOpenView openView;

    ShareOrderLoader(RedPacketOpenView openView) {
        this.openView = openView;
    }

    @Override
    public void onClick(View v) {
        RedPacketDialog dialog = openView.listener;
        if (dialog == null) {
            return;
        }
        if (v.getId() == R.id.hongbao_close) {
            dialog.dismiss();
        } else if (v.getId() == R.id.hongbao_open) {
            v.setClickable(false);
            dialog.loadEnvelope();
            dialog.playOpenAnimation(openView.upLayout, openView.downLayout);
        }
    }
}
