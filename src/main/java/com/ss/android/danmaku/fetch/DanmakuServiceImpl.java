/*
 * Implements the danmaku module. It creates players and decides from the article and app settings
 * whether comments may be shown. It drives the comment editor view, hands list queries to
 * DanmakuQueryTask, and passes vote updates to DanmakuPresenter. The view methods act only when
 * given a DanmuEditView and ignore any other view. Settings are read once at construction, and a
 * null settings service neither disables nor hides comments.
 */
package com.ss.android.danmaku.fetch;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.module.container.ModuleContainer;
import com.bytedance.module.container.provider.ServiceProvider;
import com.bytedance.module.container.provider.SingletonServiceProvider;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.danmaku.edit.DanmuEditView;
import com.ss.android.danmaku.edit.DanmuPresetView;
import com.ss.android.danmaku.presenter.DanmakuPresenter;
import com.ss.android.module.danmaku.Danmaku;
import com.ss.android.module.danmaku.DanmakuActionState;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.danmaku.DanmakuPlayer;
import com.ss.android.module.danmaku.DanmakuViewProvider;
import com.zenretor.android.R;

import java.util.List;

public class DanmakuServiceImpl implements DanmakuModule {
    /**
     * Fetched when the instance is built and may be null; each check below treats null as
     * permissive.
     */
    private AppSettingsService mSettings = ModuleContainer.getService(AppSettingsService.class);

    /**
     * Construction goes through DanmakuServiceFactory, which can return a default proxy instead of
     * this class.
     */
    public static ServiceProvider<DanmakuModule> createFactory() {
        return new SingletonServiceProvider<>(new DanmakuServiceFactory());
    }


    DanmakuServiceImpl() {
    }

    @Override
    public DanmakuPlayer createPlayer(DanmakuViewProvider provider) {
        return new DanmakuPresenter(provider);
    }

    @Override
    public boolean showDanmakuView(DanmakuViewProvider danmakuViewStub, Article article, ViewGroup container, boolean show, ViewGroup.LayoutParams params) {
        // Always returns false and touches no view.
        return false;
    }

    @Override
    public void attachTo(ViewGroup container) {
        if (container != null) {
            // Only the first-guide view, when it is a DanmuPresetView, is affected; its tips are
            // hidden.
            View danmakuFirstGuide = container.findViewById(R.id.danmaku_first_guide);
            if (danmakuFirstGuide instanceof DanmuPresetView) {
                DanmuPresetView danmuPresetView = (DanmuPresetView) danmakuFirstGuide;
                danmuPresetView.hideTips(true);
            }
        }
    }

    @Override
    public boolean hasDanmaku(Article article) {
        // Allowed comments are still reported as absent when settings mark them hidden.
        return isDanmakuAllowed(article) && (mSettings == null || !mSettings.isDanmakuHidden());
    }

    @Override
    public boolean isDanmakuAllowed(Article article) {
        // Requires a non-null article with mBanDanmaku equal to 0, a non-empty mVid, and comments
        // not disabled in settings.
        return article != null && article.mBanDanmaku == 0 && (mSettings == null || !mSettings.isDanmakuDisabled()) && !TextUtils.isEmpty(article
                .mVid);
    }

    @Override
    public void setViewText(View view, String text) {
        if (view instanceof DanmuEditView) {
            DanmuEditView danmuEditView = (DanmuEditView) view;
            danmuEditView.setEditContent(text);
        }
    }

    @Override
    public boolean isViewAttached(View view) {
        boolean attached = false;
        if (view instanceof DanmuEditView) {
            // Reports whether the editor's input is shown, and false for any other view type.
            attached = ((DanmuEditView) view).isInputShown();
        }
        return attached;
    }

    @Override
    public void bindState(View view, DanmakuActionState state) {
        if (view instanceof DanmuEditView) {
            ((DanmuEditView) view).applyConfig(state);
        }
    }

    @Override
    public void detachView(View view) {
        if (view instanceof DanmuEditView) {
            DanmuEditView danmuEditView = (DanmuEditView) view;
            danmuEditView.hideEditor();
        }
    }

    @Override
    public void setViewVisible(View view, boolean show) {
        if (view instanceof DanmuEditView) {
            DanmuEditView danmuEditView = (DanmuEditView) view;
            danmuEditView.setInputEnabled(show);
        }
    }

    @Override
    public void queryDanmaku(long itemId, long endTime, ResultCallback<List<Danmaku>> callback) {
        // Results arrive at the callback through DanmakuQueryCallback, not as a return value.
        new DanmakuQueryTask(this, "query-allDanmaku-Thread", itemId, endTime, callback).execute();
    }

    @Override
    public void updateDanmaku(Danmaku danmaku, boolean diggOrBury, long itemId, long groupId) {
        if (danmaku != null) {
            // A comment without user info is sent with user id 0, and a null comment is ignored.
            DanmakuPresenter.startLikeThread(
                    danmaku.danmakuId, danmaku.userInfo == null ? 0L : danmaku.userInfo
                            .userId, danmaku.deviceId,
                    diggOrBury, itemId, groupId);
        }
    }
}
