// Stand-in for the Weibo SDK (not served): receives Weibo's answers.
package com.sina.weibo.sdk.api.a;

public final class e {
    private e() {
    }

    public interface a {
        void a(c response);
    }
}
