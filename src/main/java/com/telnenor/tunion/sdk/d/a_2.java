package com.telnenor.tunion.sdk.d;

import com.telnenor.tunion.sdk.jump.JumpCallback;
import com.telnenor.tunion.trade.convert.TUnionJumpType;

/**
 * Jump callback of the host: a(type) on success, a(code, message) on failure.
 */
public interface a_2 extends JumpCallback {
    void a(TUnionJumpType jumpType);

    void a(int errorCode, String errorMsg);

    @Override
    default void onJumpResult(TUnionJumpType resultType) {
        a(resultType);
    }

    @Override
    default void onJumpError(int errorCode, String errorMsg) {
        a(errorCode, errorMsg);
    }
}
