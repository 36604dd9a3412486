/*
 * Runs a request that converts the given article into a loaded one through the DetailRouter module
 * and reports the outcome to the handler as a message. A loaded article travels in the message's
 * obj field; on failure obj is left unset.
 */
package com.ss.android.article.base.feature.app.helper;

import android.os.Message;

import com.bytedance.common.utility.collection.MessageCallback;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.module.detail.DetailRouter;

public class ArticleLoadTask extends JsonApiRequest {
    private Article article;
    private MessageCallback handler;

    public ArticleLoadTask(MessageCallback handler, Article article) {
        this.handler = handler;
        this.article = article;
    }

    @Override
    public void run() {
        Article result = null;
        // 10 reports a loaded article, 11 a failure.
        int what = 11;
        try {
            // A null result and any Throwable thrown during lookup or conversion both end as a
            // failure message.
            result = ModuleContainer.getModule(DetailRouter.class).toArticle(this.article);
            what = result == null ? 11 : 10;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // A message is sent on both success and failure, so the handler hears back once per run.
        Message msg = this.handler.obtainMessage(what);
        if (result != null) {
            msg.obj = result;
        }
        this.handler.sendMessage(msg);
    }
}
