/*
 * Contract for the account features callers need: opening pages, building login intents, mapping
 * error names and ids to codes and strings, handling errors and checking login state.
 */
package com.ss.android.module.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface AccountBridge {
    void openPage(Context context, Bundle extras);

    /**
     * 登录页面
     */
    Intent getLoginIntent(Context context);

    Intent getLoginIntentWithSource(Context context, String source);

    /**
     * @param error 错误码名称
     */
    int getCodeByName(String error);

    String getStringById(int codeId);

    /**
     * 错误处理
     */
    int handleError(Context context, Throwable exception);

    /**
     * 检查是否登录
     */
    boolean isLoggedIn();
}
