/*
 * Toggles a row's add button between adding and removing a track. Deselecting restores the add
 * label and color, shows a cancel toast and reports two nulls to the adapter's listener. Selecting
 * switches the label and color and shows an added toast; if the context is an Activity, it then
 * returns the track's path and title as that activity's result and finishes it.
 */
package com.ss.android.media.image;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class MusicRowClickListener implements View.OnClickListener {
    final MusicChooserFragment.MusicAdapter.MusicViewHolder viewHolder;
    final MusicChooserFragment.MusicAdapter adapter;

    MusicRowClickListener(MusicChooserFragment.MusicAdapter musicAdapter, MusicChooserFragment.MusicAdapter.MusicViewHolder musicViewHolder) {
        this.adapter = musicAdapter;
        this.viewHolder = musicViewHolder;
    }

    @Override
    public void onClick(View v) {
        // Without a context the tap does nothing, not even the toggle.
        if (this.adapter.context != null) {
            // The view's state before the toggle decides the action: selected means this tap
            // cancels.
            boolean origSel = v.isSelected();
            v.setSelected(!origSel);
            if (origSel) {
                this.viewHolder.addButton.setText(R.string.add_music_text);
                this.viewHolder.addButton.setTextColor(this.adapter.context.getResources().getColor(R.color.white));
                ToastUtils.showToast(this.adapter.context, R.string.has_cancle_music_text);
                // A null listener still gets the label, color and toast update; only the callback
                // is skipped.
                if (this.adapter.listener != null) {
                    this.adapter.listener.onMusicSelected(null, null);
                    return;
                }
                return;
            }
            this.viewHolder.addButton.setText(R.string.cancel_music_text);
            this.viewHolder.addButton.setTextColor(this.adapter.context.getResources().getColor(R.color.material_white_70));
            ToastUtils.showToast(this.adapter.context, R.string.has_add_music_text);
            Intent intent = new Intent();
            // The position is the second element of the view's tag pair. The label has already
            // changed, so an invalid position leaves the cancel text showing with no result
            // returned.
            int position = this.adapter.getViewTag(v).second.intValue();
            if (this.adapter.audioList != null && position >= 0 && position < this.adapter.audioList.size()) {
                AlbumHelper.AudioInfo data = this.adapter.audioList.get(position);
                if (data != null) {
                    intent.putExtra("music_path", data.getAudioPath());
                    intent.putExtra("music_name", data.getTitle());
                    // Only an Activity context can return the result: RESULT_OK, with
                    // "music_path" and "music_name" extras.
                    if (this.adapter.context instanceof Activity) {
                        ((Activity) this.adapter.context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) this.adapter.context).finish();
                    }
                }
            }
        }
    }
}
