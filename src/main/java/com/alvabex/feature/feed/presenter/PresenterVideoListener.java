/*
 * Receives auto-play picks from the AutoPlayCoordinator that onInit registers it with, and scrolls
 * the presenter's list to the chosen item, reading the presenter's fields at call time.
 */
package com.alvabex.feature.feed.presenter;

import com.ss.android.article.base.feature.main.TabFragmentHost;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.module.video.AutoPlayCoordinator;

class PresenterVideoListener implements AutoPlayCoordinator.AutoPlayListener {

    final FeedTemplatePresenter presenter;

    PresenterVideoListener(FeedTemplatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPlayItem(AutoPlayCoordinator.AutoPlayItem item) {
        // Acts only when the list is an ExtendRecyclerView, a video host exists, a TabFragmentHost
        // context is not editing and a ResumableContext reports itself resumable; a context of
        // neither type passes those two checks.
        if (presenter.recyclerView instanceof ExtendRecyclerView &&
                presenter.videoHost != null &&
                !(presenter.context instanceof TabFragmentHost && ((TabFragmentHost) presenter.context).isEditing()) &&
                !(presenter.context instanceof ResumableContext && !((ResumableContext) presenter.context).isResumable())) {
            AutoPlayCoordinator.scrollToAutoPlayItem(presenter.videoHost.getController(),
                    (ExtendRecyclerView) presenter.recyclerView, item, presenter.getVideoManager(), presenter.cellRefs);
        }
    }
}
