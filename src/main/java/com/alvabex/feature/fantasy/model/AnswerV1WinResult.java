/*
 * Response listener that stores the error code, tips and status of a win response. onResponse
 * dereferences the response directly, so the response must be non-null.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.network.BaseApi;
import com.alvabex.feature.fantasy.pb.AnswerV1Win;

public class AnswerV1WinResult implements BaseApi.ResponseListener<AnswerV1Win.answer_v1_win_response> {
    public int errorCode;
    public String errorTips;

    public int status;

    @Override
    public void onResponse(AnswerV1Win.answer_v1_win_response response) {
        errorCode = response.errNo;
        errorTips = response.errTips;

        this.status = response.status;
    }
}
