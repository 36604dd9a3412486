/*
 * Gives the LastNextCoordinator the next related video and sends items it wants removed to the
 * host's dialog, tagged with flags.
 */
package com.alvabex.feature.detail;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.LastNextCoordinator;

import java.util.List;

class NextArticleProvider implements LastNextCoordinator.ItemSelector {
    final VideoDetailContentView host;

    NextArticleProvider(VideoDetailContentView videodetailcontentview) {
        this.host = videodetailcontentview;
    }

    @Override
    public LastNextCoordinator.VideoItem chooseNext(List<LastNextCoordinator.VideoItem> list) {
        LastNextCoordinator.VideoItem videoitem = null;
        // Without loaded related info there is no candidate, so null is returned.
        if (host.getCurrentArticleInfo() == null || host.getCurrentArticleInfo().relatedInfo == null) return null;
        List<Article> albumData = host.getAlbumData();
        // The coordinator's list goes to findNextRelatedCell along with the current article,
        // related list and album data; a cell without an article yields null.
        CellRef cellref = AutoPlayCoordinator.findNextRelatedCell(host.article, host.getCurrentArticleInfo().relatedInfo.relatedList, albumData, list);
        if (cellref != null && cellref.article != null) {
            videoitem = new LastNextCoordinator.VideoItem(cellref.article);
            // An item is marked selected only when album data is non-empty.
            videoitem.selected = CollectionUtils.isEmpty(albumData) ^ true;
        }
        return videoitem;
    }

    @Override
    public boolean canRemove(LastNextCoordinator.VideoItem videoitem) {
        boolean flag;
        flag = false;
        if (videoitem != null) {
            int i = 0;
            if (videoitem.selected) i = 1;
            // Bit 0 carries selected and is combined with 0x40000000, so a selected item
            // dispatches 0x40000001; a null item returns false.
            i = i | 0x40000000;
            flag = host.dispatchArticleToDialog(videoitem.article, i);
        }
        return flag;
    }
}
