// Stand-in for the video engine SDK (not served): an engine error.
package com.ss.ttvideoengine.e;

public class a {
    public final int a;
    public final String b;
    public final String c;

    public a(String domain, int code, String description) {
        this.b = domain;
        this.a = code;
        this.c = description;
    }

    @Override
    public String toString() {
        return b + ":" + a + " " + c;
    }
}
