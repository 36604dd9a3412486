/*
 * Handles taps on the item's own thumbnails and requires a non-empty largeImages list. It reads
 * the position bindThumb stored under tag_image_index, using 0 when the tag is absent or not an
 * Integer, and reports the view, the bound item and that index to onAvatarBound.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;
import android.widget.ImageView;

import com.zenretor.android.R;

class ImageClickListener implements View.OnClickListener {
    final UpdateItemHolder holder;

    ImageClickListener(UpdateItemHolder updateItemHolder) {
        this.holder = updateItemHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.callback != null && this.holder.item != null && this.holder.item.largeImages != null && !this.holder.item.largeImages.isEmpty()) {
            int i;
            Object o = v.getTag(R.id.tag_image_index);
            if (o instanceof Integer) {
                i = ((Integer) o).intValue();
            } else {
                i = 0;
            }
            this.holder.callback.onAvatarBound((ImageView) v, this.holder.item, i);
        }
    }
}
