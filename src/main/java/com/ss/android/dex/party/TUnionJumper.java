/*
 * Wraps the TUnion SDK. init starts the SDK with a key and secret. jumpToTUnion looks up the SDK's
 * jump handler on each call and passes it a URL target, a return link and optional conversion
 * settings taken from the extra parameters.
 */
package com.ss.android.dex.party;

import android.content.Context;

import com.telnenor.tunion.sdk.handler.JumpHandler;
import com.telnenor.tunion.sdk.jump.model.ItemContentInfo;
import com.telnenor.tunion.trade.convert.TUnionJumpType;
import com.telnenor.tunion.trade.convert.f;
import com.bytedance.article.lazy.LazyValue;

import java.util.HashMap;

public class TUnionJumper {
    /**
     * Factory that builds instances through the package-private constructor.
     */
    private static LazyValue<TUnionJumper> sFactory = new LauncherFactory();

    TUnionJumper() {}

    public static void init(Context context, String tunionSDKKey, String tunionSDKSecret) {
        // Any Throwable from SDK setup, errors included, is printed and swallowed, so a failed
        // init never reaches the caller.
        try {
            com.telnenor.tunion.sdk.TUnionSDK.init(context, tunionSDKKey, tunionSDKSecret);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the jump outcome and any error; both handlers are empty, so neither affects the
     * caller.
     */
    public static class TUnionJumpCallback implements com.telnenor.tunion.sdk.jump.JumpCallback {
        @Override
        public void onJumpResult(TUnionJumpType jumpType) {

        }

        @Override
        public void onJumpError(int errorCode, String errorMsg) {

        }
    }

    /**
     * Returns false only when no jump handler is registered. Otherwise it returns true once the jump
     * is handed off, whatever its outcome.
     */
    public static boolean jumpToTUnion(Context context, String url, HashMap<String, String> extraParam) {
        JumpHandler jumpHandler = com.telnenor.tunion.sdk.TUnionSDK.getInstance().getService(JumpHandler.class);
        if (jumpHandler == null) {
            return false;
        }

        ItemContentInfo target = new ItemContentInfo(url);
        // Used unless extraParam has a back_url key; if that key is present with a null value,
        // backUrl becomes null.
        String backUrl = "snssdk32://";
        if (extraParam != null && extraParam.containsKey("back_url")) {
            backUrl = extraParam.get("back_url");
        }

        f convertParams = new f();
        // A PID entry is passed to the conversion settings; with no extraParam or no PID key they
        // keep their defaults.
        if (extraParam != null && extraParam.containsKey("PID")) {
            String pid = extraParam.get("PID");
            convertParams.b(pid);
        }
        // Every call requests the native jump type and gets a fresh callback.
        jumpHandler.jump(context, TUnionJumpType.NATIVE, target, backUrl, convertParams, new TUnionJumpCallback());

        return true;
    }
}
