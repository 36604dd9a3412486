// Stand-in for the Weibo SDK (not served): told how an authorization ended.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface c {
    void a(Bundle values);

    void a(WeiboException e);

    void a();
}
