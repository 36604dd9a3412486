/*
 * Handles taps on thumbnails of the forwarded original. It reports the tapped ImageView, the
 * original item and the image index to the callback's onAvatarBound, but only when the original
 * has a non-empty largeImages list.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;
import android.widget.ImageView;

import com.alvabex.feature.detail.update.model.DiggItem;
import com.zenretor.android.R;

class ForwardImageClickListener implements View.OnClickListener {
    final UpdateItemHolder holder;

    ForwardImageClickListener(UpdateItemHolder updateItemHolder) {
        this.holder = updateItemHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.callback != null && this.holder.item != null) {
            DiggItem forward = this.holder.item.originItem;
            if (forward != null && forward.largeImages != null && !forward.largeImages.isEmpty()) {
                int i;
                // bindThumb stores the position under this tag; a missing or non-Integer tag falls
                // back to 0, the first image.
                Object o = v.getTag(R.id.tag_image_index);
                if (o instanceof Integer) {
                    i = ((Integer) o).intValue();
                } else {
                    i = 0;
                }
                this.holder.callback.onAvatarBound((ImageView) v, forward, i);
            }
        }
    }
}
