package com.ss.android.article.base.feature.redpacket;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.article.base.feature.settings.RedPackSettings;
import com.ss.android.article.base.feature.settings.VideoSettingsManager;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

/**
 * The result card's buttons: close dismisses the dialog; the show button and the withdraw link
 * open the red packet page from the video settings, then dismiss it.
 */
class RedPacketShowClickListener implements View.OnClickListener {
    final RedPacketShowView showView;

    RedPacketShowClickListener(RedPacketShowView showView) {
        this.showView = showView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hongbao_show_btn || id == R.id.hongbao_get_cash_view) {
            RedPackSettings settings = VideoSettingsManager.getInstance().getSettings().redpackSettings;
            if (settings != null && !TextUtils.isEmpty(settings.redPackUrl)) {
                DownloadUtils.openUrlDefault(showView.context, settings.redPackUrl);
            }
        }
        if (showView.dialog != null) {
            showView.dialog.dismiss();
        }
    }
}
