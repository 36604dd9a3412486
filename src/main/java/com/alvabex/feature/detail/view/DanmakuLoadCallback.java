/*
 * Receives the danmaku query result for a DanmakuListDialog and ignores it if the dialog is no
 * longer showing. A code other than 1, or null data, shows the no-data state. Otherwise a new
 * adapter replaces the list contents. An empty list then shows a no-data image with empty text,
 * and a non-empty list hides the loading view.
 */
package com.alvabex.feature.detail.view;

import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.module.danmaku.Danmaku;

import java.util.List;

class DanmakuLoadCallback implements ResultCallback<List<Danmaku>> {

    final DanmakuListDialog dialog;

    DanmakuLoadCallback(DanmakuListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code, String message, List<Danmaku> data) {
        if (!dialog.isShowing()) {
            return;
        }
        if (code != 1 || data == null) {
            dialog.loadingView.showNoData();
            return;
        }

        DanmakuListDialog.DanmakuAdapter adapter = new DanmakuListDialog.DanmakuAdapter(data, dialog.groupId, dialog.mediaId, ObjectUtils.getReferent(dialog.danmakuListenerRef));
        dialog.recyclerView.setAdapter(adapter);

        if (data.isEmpty()) {
            NoDataViewFactory.ImgOption imgOption = NoDataViewFactory.ImgOption.build(
                    NoDataViewFactory.ImgType.NOT_HISTORY, 0);
            NoDataViewFactory.TextOption txtOption = NoDataViewFactory.TextOption.build("");
            dialog.loadingView.setNoDataConfig(null, imgOption, txtOption);
            dialog.loadingView.showNoData();
        } else {
            dialog.loadingView.hide();
        }
    }
}
