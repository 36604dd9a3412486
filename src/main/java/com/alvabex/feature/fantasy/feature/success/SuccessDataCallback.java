/*
 * Handles the win-result response for a SuccessView: a non-null result with status 1 posts empty
 * message 8 to the view's handler, while other results and errors are ignored.
 */
package com.alvabex.feature.fantasy.feature.success;

import com.alvabex.feature.fantasy.model.AnswerV1WinResult;
import com.alvabex.feature.fantasy.network.BaseApi;

class SuccessDataCallback implements BaseApi.ResponseCallback<AnswerV1WinResult> {
    final SuccessView view;

    SuccessDataCallback(SuccessView successView) {
        this.view = successView;
    }

    @Override
    public void onSuccess(AnswerV1WinResult result) {
        if (result != null && result.status == 1) {
            this.view.handler.sendEmptyMessage(8);
        }
    }

    @Override
    public void onError() {
    }
}
