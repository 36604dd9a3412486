/*
 * Holds an integer result code with an optional payload object; the one-argument constructor
 * leaves the payload null.
 */
package com.alvabex.feature.littlevideo.detail;

public class ActionResult {
    private Object payload;
    private int code;

    public ActionResult(int code, Object payload) {
        this.payload = payload;
        this.code = code;
    }

    public ActionResult(int code) {
        this(code, null);
    }

    public int getCode() {
        return code;
    }

    public Object getPayload() {
        return payload;
    }
}
