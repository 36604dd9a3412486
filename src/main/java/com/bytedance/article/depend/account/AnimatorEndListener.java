package com.bytedance.article.depend.account;

/** Told when Weibo's single sign-on service is bound. */
public interface AnimatorEndListener {
    void onSsoResolved();
}
