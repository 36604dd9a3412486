/*
 * Maps the clicked view's id to a platform name and passes it to the listener; a view with any
 * other id passes the empty string.
 */
package com.ss.android.account.widget;

import android.view.View;

import com.zenretor.android.R;

final class PlatformClickListener implements View.OnClickListener {

    final ThirdPartyLoginHelper.PlatformSelectListener listener;

    PlatformClickListener(ThirdPartyLoginHelper.PlatformSelectListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        String platform = "";
        int id = v.getId();
        if (id == R.id.img_weixin) {
            platform = "weixin";
        } else if (id == R.id.img_qq) {
            platform = "qzone_sns";
        } else if (id == R.id.img_sina_weibo) {
            platform = "sina_weibo";
        }
        // With a null listener, the click does nothing.
        if (listener != null) {
            listener.onPlatformSelected(platform);
        }
    }
}
