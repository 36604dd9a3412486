/*
 * Named request that decides the outcome of a version check and reports it as a message code to
 * the owning VersionUpdateChecker, whose handleMsg shows the matching dialog.
 */
package com.alvabex.feature.mine.setting;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.module.update.UpdateInstaller;

class CheckVersionTask extends JsonApiRequest {

    final VersionUpdateChecker owner;
    final UpdateInstaller updateInfo;
    
    CheckVersionTask(VersionUpdateChecker owner, String name, UpdateInstaller updateInfo) {
        super(name);
        this.owner = owner;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run() {
        // Code 1 means nothing can be installed and the network is down; code 2 means nothing can
        // be installed or the install is not silent; code 3 is sent only for a silent install.
        if (!updateInfo.canInstall()) {
            if (!LoginHelper.isNetworkAvailable()) {
                owner.handler.sendEmptyMessage(1);
            } else {
                owner.handler.sendEmptyMessage(2);
            }
        } else if (!updateInfo.isSilentInstall()) {
            owner.handler.sendEmptyMessage(2);
        } else {
            owner.handler.sendEmptyMessage(3);
        }
    }
}
