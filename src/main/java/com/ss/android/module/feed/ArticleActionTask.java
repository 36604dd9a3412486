/*
 * Posts one article action to the ARTICLE_ACTION endpoint on a JsonApiRequest worker and reports
 * the result to a Handler. run calls performAction with the params built in the constructor. It
 * then sends message 1005 on success or 1006 on failure. The message object is the same
 * ActionParams instance, so the receiver can read errorCode, action and article from it. Another
 * attempt is made only when a request throws and the network error code is 13 or 14.
 */
package com.ss.android.module.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.ParamsBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.JsonApiRequest;

public class ArticleActionTask extends JsonApiRequest {
    private final Context appContext;
    private final Handler handler;
    private final ActionParams params;
    /**
     * Maximum number of attempts; the constructor always overwrites the default. With 3 and a
     * request that throws with code 13 every time, three posts are made, then false is returned
     * with errorCode still 18.
     */
    private int retryCount = 1;

    public ArticleActionTask(Context context, Handler handler, int actionType, long createdAt, Article article, long adId, int retryCount) {
        super("ArticleActionThread");
        // Only the application context is kept; performAction uses it to classify network errors.
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.params = new ActionParams(actionType, createdAt, article, adId);
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        int what;
        if (performAction(this.params, this.appContext, this.retryCount)) {
            what = 1005;
        } else {
            what = 1006;
        }
        // With a null handler the outcome is dropped and nothing is reported.
        if (this.handler != null) {
            Message msg = this.handler.obtainMessage(what, this.params);
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Each pass of the loop either returns or, after a retryable exception, goes on to the next
     * attempt. A retryCount of zero or less returns false without any request, leaving errorCode
     * at its previous value.
     */
    private static boolean performAction(ActionParams params, Context context, int retryCount) {
        int i = 0;
        while (i < retryCount) {
            // Reset at the start of every attempt, and overwritten only by a non-retryable network
            // error. A success, an empty action or exhausted retries therefore all leave 18 here.
            params.errorCode = 18;
            boolean retry;
            try {
                // An empty action name fails at once with no network call.
                if (!StringUtils.isEmpty(params.action)) {
                    ParamsBuilder params2 = new ParamsBuilder();
                    params2.addParam("action", params.action);
                    if (params.article != null) {
                        params2.addParam("group_id", params.article.mGroupId);
                        params2.addParam("item_id", params.article.mItemId);
                        params2.addParam("aggr_type", params.article.mAggrType);
                    }
                    // The ad id is sent only when it is positive, so 0 or a negative value omits
                    // the parameter.
                    if (params.adId > 0) {
                        params2.addParam("ad_id", params.adId);
                    }
                    params2.addParam("item_version", params.itemVersion);
                    params2.addParam("subject_group_id", params.subjectGroupId);
                    String response = LoginHelper.executePost(20480, ApiUrls.ARTICLE_ACTION, params2.getParams());
                    // A null or empty body counts as failure; any non-empty body counts as
                    // success, and its content is not parsed.
                    if (response == null || response.length() == 0) {
                        return false;
                    }
                    return true;
                }
                return false;
            } catch (Throwable t) {
                int errorCode = TtUtils.getNetworkErrorCode(context, t);
                // only these two error codes are worth another attempt
                if (errorCode == 13 || errorCode == 14) {
                    retry = true;
                } else {
                    retry = false;
                }
                if (!retry) {
                    params.errorCode = errorCode;
                    return false;
                }
                // The counter advances only here, so only retryable exceptions use up attempts.
                i++;
            }
        }
        // Reached only after every attempt ended in a retryable error, or when retryCount is not
        // positive.
        return false;
    }

    /**
     * Request inputs plus the result errorCode. It is passed to the handler as the message object.
     */
    public static class ActionParams {
        public String action;
        public int actionType;
        public long adId;
        public Article article;
        public long createdAt;
        public int errorCode;
        public long itemVersion;
        public long subjectGroupId;

        public ActionParams(int actionType, long createdAt, Article article, long adId) {
            this.actionType = actionType;
            // The wire action name is derived from actionType through SpipeData.getPlatformName.
            this.action = SpipeData.getPlatformName(actionType);
            this.createdAt = createdAt;
            // article must be non-null: its item version and subject group id are read here.
            this.itemVersion = article.mItemVersion;
            this.subjectGroupId = article.mSubjectGroupId;
            this.adId = adId;
            this.article = article;
        }
    }
}
