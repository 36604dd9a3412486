/*
 * Fetches a user's home data by id and posts the result to a Handler as message 1005.
 * UserHomeFragment.onResume starts it with start(). The server's "tab_list" is stored in the
 * extras Bundle under "home_page_extra" and attached to the message. The parsed PgcUser becomes
 * msg.obj, which stays null on failure, and UserHomeFragment.handleMsg reads both.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.JsonApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserHomeDataTask extends JsonApiRequest {
    private long ugcUserId;
    /**
     * Stays null unless a response contained "tab_list"; it is filled during fetchUserInfo, so it
     * must be read after that call.
     */
    private Bundle extras;
    private Handler handler;

    public UserHomeDataTask(Handler handler, long ugcUserId) {
        this.handler = handler;
        this.ugcUserId = ugcUserId;
    }

    @Override
    public void run() {

        PgcUser user = fetchUserInfo();
        //声明一个消息
        if (handler != null) {
            // Message 1005 is sent even when no user was parsed, so the receiver has to check
            // msg.obj; the fragment does so with instanceof.
            Message msg = handler.obtainMessage(1005);
            //设置消息内容
            if (extras != null) {
                msg.setData(extras);
            }
            //发送这个消息到消息队列中
            if (user != null) {
                msg.obj = user;
                msg.sendToTarget();
            } else {
                msg.sendToTarget();
            }
        }
    }

    /**
     * 获取用户基础信息
     */
    private PgcUser fetchUserInfo() {
        // At most two attempts; only a thrown exception or a null parse result leads to a retry,
        // while an empty response, a failed status or a missing "user_info" returns null at once.
        for (int i = 0; i < 2; i++) {
            try {

                UrlBuilder userRequest = new UrlBuilder();
                userRequest.setUrl(ApiUrls.USER_HOME);
                userRequest.addParam("to_user_id", ugcUserId);

                String response = LoginHelper.executeGet(102400, userRequest.build());

                if (Logger.debug()) {
                    Logger.d("UserHomeThread", "Response = " + response);
                }

                if (response == null || response.length() == 0) return null;

                JSONObject responseObj = new JSONObject(response);
                JSONArray array = responseObj.optJSONArray("tab_list");
                // The tab list is parsed before the success check, so extras can be set even when
                // the request reports failure; blank titles are skipped, so ["video","","hotsoon"]
                // gives [video, hotsoon].
                if (array != null){
                    ArrayList<String> tabList = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        String tabTitle = array.optString(j);
                        if (!TextUtils.isEmpty(tabTitle)){
                            tabList.add(tabTitle);
                        }
                    }
                    extras = new Bundle();
                    extras.putStringArrayList("home_page_extra", tabList);
                }

                // isSuccess2 is the base request class's status check on the parsed response.
                if (!isSuccess2(responseObj)) return null;

                JSONObject jsonData = responseObj.optJSONObject("user_info");

                if (null == jsonData) {
                    return null;
                }
                PgcUser userInfo = PgcUser.extractFromMediaInfoJson(jsonData);
                // A null result from parsing falls through to the next attempt.
                if (userInfo != null) return userInfo;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

}
