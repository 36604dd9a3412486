package com.telnenor.tunion.sdk.f;

import android.content.Context;

import com.telnenor.tunion.sdk.d.a.c;
import com.telnenor.tunion.sdk.d.a_2;
import com.telnenor.tunion.sdk.handler.JumpHandler;
import com.telnenor.tunion.trade.convert.TUnionJumpType;
import com.telnenor.tunion.trade.convert.f;

/**
 * The jump handler as the host calls it.
 */
public interface b extends JumpHandler {

    default void a(Context context, TUnionJumpType jumpType, c item, String pageParam, f backUrls, a_2 callback) {
        jump(context, jumpType, item, pageParam, backUrls, callback);
    }
}
