/*
 * Callback with three outcomes: success with three strings, error with a message and detail, or
 * cancellation.
 */
package com.bytedance.article.depend.account;

public interface WeiboAuthCallback {
    void onSuccess(String first, String second, String third);

    void onError(String message, String detail);

    void onCancel();
}
