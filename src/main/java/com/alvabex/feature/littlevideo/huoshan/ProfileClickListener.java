/*
 * Debounced click handler that opens a profile page through DownloadUtils.openUrlDefault, using
 * the holder's user id, source and refer.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.view.View;

import com.ss.android.account.widget.DebouncedClickListener;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.newmedia.util.DownloadUtils;

class ProfileClickListener extends DebouncedClickListener{
    final HuoshanViewHolder mHolder;

    ProfileClickListener(HuoshanViewHolder holder) {
        mHolder = holder;
    }

    @Override
    public void onSafeClick(View v) {
        // A user id of zero or below means the holder has no user, so the click is ignored;
        // mSource and mRefer are added as they stand, even when null.
        if (mHolder.mUserId > 0) {
            UrlBuilder builder = new UrlBuilder("sslocal://profile");
            builder.addParam("uid", mHolder.mUserId);
            builder.addParam("source", mHolder.mSource);
            builder.addParam("refer", mHolder.mRefer);
            DownloadUtils.openUrlDefault(mHolder.mContext, builder.build());
        }
    }
}
