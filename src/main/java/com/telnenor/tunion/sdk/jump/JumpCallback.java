package com.telnenor.tunion.sdk.jump;

import com.telnenor.tunion.trade.convert.TUnionJumpType;

/**
 * jump callback
 */
public interface JumpCallback {

    /**
     * jump complete callback
     */
    void onJumpResult(TUnionJumpType resultType);

    /**
     * on jump error callback
     */
    void onJumpError(int errorCode, String errorMsg);

}
