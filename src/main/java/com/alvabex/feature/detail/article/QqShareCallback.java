/*
 * Reacts to share results. Start and cancel do nothing, while an error shows a toast with the
 * share error text, followed by the log id when one is given.
 */
package com.alvabex.feature.detail.article;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.platform.AccountManager2;
import com.zenretor.android.R;

class QqShareCallback implements AccountManager2.ShareListener {
    final ArticleDetailFragment detail;

    QqShareCallback(ArticleDetailFragment articleDetailFragment) {
        this.detail = articleDetailFragment;
    }

    @Override
    public void onShareStart() {
    }

    @Override
    public void onShareCancel() {
    }

    @Override
    public void onShareError(int errorCode, String description, String logId) {
        String defaultDes = this.detail.getString(R.string.toast_qq_share_error);
        // For example, a log id of abc gives the error text followed by ": abc".
        if (!StringUtils.isEmpty(logId)) {
            defaultDes = defaultDes + ": " + logId;
        }
        UIUtils.displayToast(this.detail.getDetailActivity(), 0, defaultDes);
    }
}
