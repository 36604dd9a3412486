/*
 * Implements MineRouter by mapping each router request onto a class of this module. It returns
 * entry and fragment classes, a DismissListener built from VersionUpdateChecker, and intents from
 * MessageActivity and MineVideoActivity. It also finds the upload fragment and prepares the upload
 * list state. createServiceProvider wraps a MineServiceFactory in a ServiceProvider for the
 * container.
 */
package com.alvabex.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bytedance.module.container.service.ServiceFactory;
import com.bytedance.module.container.service.ServiceProvider;
import com.alvabex.feature.mine.message.MessageActivity;
import com.alvabex.feature.mine.setting.BaseSettingActivity;
import com.alvabex.feature.mine.setting.VersionUpdateChecker;
import com.alvabex.feature.mine.upload.MineVideoActivity;
import com.alvabex.feature.mine.upload.UgcUploadListFragment;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.module.mine.DismissListener;
import com.ss.android.module.mine.MineRouter;

/**
 * Service implementation of the mine module.
 */
public class MineModuleImpl implements MineRouter {

    public static ServiceFactory<MineRouter> createServiceProvider() {
        return new ServiceProvider<>(new MineServiceFactory());
    }

    @Override
    public Class getEntryClass() {
        return BaseSettingActivity.class;
    }

    @Override
    public Class getFragmentClass() {
        return MineVideoActivity.class;
    }

    @Override
    public DismissListener createTabHolder(Context ctx, ResumableContext resumableCtx) {
        return new VersionUpdateChecker(ctx, resumableCtx);
    }

    @Override
    public Intent createIntent(Context ctx) {
        return MessageActivity.createIntent(ctx);
    }

    @Override
    public Intent createSettingsIntent(Context ctx) {
        return MineVideoActivity.createIntent(ctx);
    }

    @Override
    public Fragment createFragment(Context ctx) {
        // Returns null unless ctx is a MineVideoActivity. Otherwise it looks the fragment up by
        // the tag "tag_mine_upload_video_fragment", which still gives null if no fragment carries
        // that tag.
        if (ctx instanceof MineVideoActivity) {
            return ((MineVideoActivity)ctx).getSupportFragmentManager().findFragmentByTag("tag_mine_upload_video_fragment");
        }
        return null;
    }

    @Override
    public void attachFragment(Fragment f) {
        // Any other fragment type, and null, is ignored.
        if (f instanceof UgcUploadListFragment) {
            ((UgcUploadListFragment)f).prepareState();
        }
    }
}
