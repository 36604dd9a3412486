/*
 * Saves the player type chosen in the dialog and updates the title of the row that opened it
 * without rebuilding the list.
 */
package com.alvabex.feature.mine.developer;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ss.android.common.util.DebugPreferences;
import com.zenretor.android.R;

class PlayerTypeSelectListener implements android.content.DialogInterface.OnClickListener {
    final PlayerTypeClickListener holder;

    PlayerTypeSelectListener(PlayerTypeClickListener playerTypeClickListener) {
        holder = playerTypeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dialog positions 0 to 3 map to stored types -1 to 2; for example, choosing IJK at
        // position 1 stores 0, matching the switch in buildTestItems.
        DebugPreferences.getInstance().setVideoPlayerType(which - 1);
        // The title is set on the row view saved by bindItem; the row has been bound by then,
        // because the click that opened the dialog came from it.
        switch (which - 1) {
            case -1:
                ((TextView) holder.item.itemView.findViewById(R.id.txt_test_text)).setText("播放器类型(服务端控制)");
                break;
            case 0:
                ((TextView) holder.item.itemView.findViewById(R.id.txt_test_text)).setText("播放器类型(IJK)");
                break;
            case 1:
                ((TextView) holder.item.itemView.findViewById(R.id.txt_test_text)).setText("播放器类型(Android)");
                break;
            case 2:
                ((TextView) holder.item.itemView.findViewById(R.id.txt_test_text)).setText("播放器类型(TT Player)");
                break;
            default:
                break;
        }
    }
}
