/*
 * Background task that reports push registration results to the server. doInBackground builds a
 * JSON body holding the device id, the given sender array and the push SDK list. It posts that
 * body as the register_data form field to the register-result URL, with the common parameters
 * appended. The sender string is recorded on the owning PushAliasHelper only when the response's
 * reason is success, and the task returns null in every case.
 */
package com.ss.android.newmedia.message;

import android.os.AsyncTask;
import android.util.Pair;

import com.bytedance.common.utility.FormPostClient;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.message.util.UrlUtils;
import com.ss.android.pushmanager.PushService;
import com.ss.android.pushmanager.app.PushAppConfig;
import com.ss.android.pushmanager.setting.PushSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PushRegisterResultTask extends AsyncTask
{
    final PushAliasHelper owner;
    final JSONArray senders;

    PushRegisterResultTask(PushAliasHelper helper, JSONArray senderArray)
    {
        super();
        owner = helper;
        senders = senderArray;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        boolean flag = false;
        // Without senders there is nothing to report, so no request is made.
        if (senders == null)
            return null;
        try
        {
            if (Logger.debug())
                Logger.d("PushRegisterResultHandl", "doInBackground: \u53D1\u9001\u6CE8\u518C\u7ED3\u679C senders = " + senders);
            JSONObject json = new JSONObject();
            json.put("did", PushSettings.getInstance().getDeviceId());
            json.put("senders", senders);
            json.put("push_sdk", new JSONArray(PushSettings.getInstance().getPushSdks()));
            Map<String, String> map = PushAppConfig.getInstance().getCommonParams();
            String url = UrlUtils.addParams(PushService.REGISTER_RESULT_URL, map);
            List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>("register_data", json.toString()));
            String response = FormPostClient.getInstance().post(url, params);
            if (Logger.debug())
                Logger.d("PushRegisterResultHandl", "doInBackground: response = " + response);
            if (!StringUtils.isEmpty(response))
            {
                try
                {
                    // Only an exact reason of success counts. A missing reason makes getString
                    // throw JSONException, which is printed and leaves flag false.
                    if ("success".equals(new JSONObject(response).getString("reason")))
                    {
                        flag = true;
                        // This is the only place where the owner's registeredSenders changes, so
                        // any failure keeps the previous value.
                        owner.registeredSenders = senders.toString();
                    } else
                    {
                        flag = false;
                    }
                }
                catch (JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }
            }
            if (Logger.debug())
                Logger.d("PushRegisterResultHandler", "postPushRegisterResult send result = " + flag);
        }
        catch (Throwable throwable)
        {
            // Any throwable from building or posting the request is printed and swallowed, so the
            // task itself never fails.
            throwable.printStackTrace();
        }
        return null;
    }
}
