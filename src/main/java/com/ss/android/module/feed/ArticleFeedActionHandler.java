/*
 * Records actions 9 and 10 on an Article whose mGroupType is 1 through ActionSettings, and also
 * for its subject group when that differs. Every other action goes to ActionDispatcher. When
 * logged in, it also starts an ArticleActionTask. Messages carrying ArticleActionTask.ActionParams
 * arrive in handleMsg, where a 1005 reply for those two actions marks both local records with a
 * false state.
 */
package com.ss.android.module.feed;

import android.content.Context;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.action.ActionSettings;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.model.SpipeItem;

public class ArticleFeedActionHandler extends ActionDispatcher {

    public ArticleFeedActionHandler(Context ctx) {
        super(ctx);
    }

    @Override
    public void dispatchAction(int actionType, com.ss.android.model.SpipeItem item, long adId) {
        Article article = null;
        //仅支持Dislike
        if (actionType == 9 || actionType == 10) {
            final boolean isArticle = (item instanceof Article);
            // Only an Article with mGroupType 1 is handled here. Any other item, or any action
            // other than 9 or 10, leaves article null and goes to ActionDispatcher.
            article = isArticle ? 1 == ((Article) item).mGroupType ? (Article) item : null : null;
        }
        if (null != article) {
            recordArticleAction(actionType, article, adId);
        } else {
            super.dispatchAction(actionType, item, adId);
        }
    }

    private void recordArticleAction(int actionType, Article article, long groupId) {
        long now = System.currentTimeMillis();
        ActionSettings.getInstance().onActionDone(actionType, now, article);
        // The subject group gets its own record, with mUserDislike true for action 9 and false for
        // 10. It is skipped when the id is 0 or less, or when it equals the article's own group.
        if (article.mSubjectGroupId > 0 && article.mSubjectGroupId != article.mGroupId) {
            Article subject = new Article(article.mSubjectGroupId, 0, 0);
            subject.mUserDislike = (actionType == 9);
            ActionSettings.getInstance().onActionDone(actionType, now, subject);
        }
        // The server task starts only when logged in. Its groupId argument is the adId that
        // dispatchAction passed in.
        if (LoginHelper.isLoggedIn()) {
            (new ArticleActionTask(appContext, handler, actionType, now, article, groupId, 2)).execute();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        final ArticleActionTask.ActionParams actionParams = (msg.what == 1006 || msg.what == 1005) && (msg.obj instanceof ArticleActionTask.ActionParams) ? (ArticleActionTask.ActionParams) msg.obj : null;
        if (null == actionParams) {
            super.handleMsg(msg);
        } else {
            // Only a 1005 reply for action 9 or 10 goes on. A 1006 reply, or any other action, is
            // consumed here and never reaches the base class.
            if (msg.what != 1005 || ((actionParams.actionType != 9) &&
                    actionParams.actionType != 10
            )) {
                return;
            }

            final int actionType = actionParams.actionType;
            if (actionParams.article != null) {
                // The subject record is rebuilt from subjectGroupId just as in
                // recordArticleAction, so both records change state together.
                ActionSettings.getInstance().onActionStateChanged(actionType, actionParams.createdAt, actionParams.article, false);
                if (actionParams.subjectGroupId > 0 && actionParams.subjectGroupId != actionParams.article.mGroupId) {
                    Article subject = new Article(actionParams.subjectGroupId, 0, 0);
                    subject.mUserDislike = (actionType == 9);
                    ActionSettings.getInstance().onActionStateChanged(actionType, actionParams.createdAt, subject, false);
                }
            }
        }
    }
}
