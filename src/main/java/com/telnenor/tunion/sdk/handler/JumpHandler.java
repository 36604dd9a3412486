package com.telnenor.tunion.sdk.handler;

import android.content.Context;

import com.telnenor.tunion.sdk.jump.JumpCallback;
import com.telnenor.tunion.sdk.jump.model.ItemContentInfo;
import com.telnenor.tunion.trade.convert.BackUrls;
import com.telnenor.tunion.trade.convert.TUnionJumpType;

/**
 * Opens the union page of an item, in the trade app or in the SDK browser.
 */
public interface JumpHandler {
    void jump(Context context, TUnionJumpType jumpType, ItemContentInfo itemContentInfo, String tunionPageParam,
              BackUrls backUrls, JumpCallback callback);
}
