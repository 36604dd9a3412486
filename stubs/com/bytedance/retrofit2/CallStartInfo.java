// Stand-in for the maker's retrofit fork (not served): what a callback is told when its call starts.
package com.bytedance.retrofit2;

public final class CallStartInfo {
    public final String url;

    CallStartInfo(String url) {
        this.url = url;
    }
}
