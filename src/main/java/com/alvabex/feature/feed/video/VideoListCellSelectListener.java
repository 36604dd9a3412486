/*
 * Turns a tap in the little video row into a playback list that starts at the tapped cell, and
 * opens it in the video module's category view.
 */
package com.alvabex.feature.feed.video;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.video2.VideoModuleService;

import java.util.ArrayList;
import java.util.List;

class VideoListCellSelectListener implements CellSelectListener {

    private final LittleVideoViewHolder holder;

    VideoListCellSelectListener(LittleVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCellSelected(CellRef cellRef) {
        VideoModuleService videoModuleService = ModuleContainer.getService(VideoModuleService.class);
        if(videoModuleService != null  && holder.cellList != null)  {
            List<CellRef> cellList = new ArrayList<>();
            boolean startAdd = false;
            for(CellRef ref:holder.cellList) {
                // Cells are matched by reference, so a cell missing from holder.cellList opens
                // nothing.
                if(ref == cellRef) {
                    startAdd = true;//从该cell开始取
                }
                if(startAdd) {
                    // Cells without a video entity or marked disliked are skipped, the tapped one
                    // included, while index 0 is still passed.
                    if(ref.ugcVideoEntity != null && !ref.ugcVideoEntity.mUserDislike) {
                        cellList.add(ref);
                    }
                }
            }
            if(startAdd) {
                videoModuleService.openVideoCategory(holder.context,cellList,0,holder.cellRef == null? "": holder.cellRef.category);
            }
        }
    }
}
