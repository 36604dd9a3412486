/*
 * Parses the local-push configuration response into two lists: push rules and mobile-network
 * pushes. parse returns null when the text is empty, is not valid JSON, or its message field is
 * not success. A disable_local_push of 1 yields a config with both lists null. Mobile-network
 * pushes whose rule fails PushRule.isValid are dropped, and an empty list is stored as null, which
 * hasRules and has3gPushes both handle.
 */
package com.ss.android.newmedia.message;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushConfig
{
    public final List<PushRule> rules; // 本地推送
    public final List<MobileNetworkPush> pushes3g;

    private PushConfig(List<PushRule> rules, List<MobileNetworkPush> pushes3g)
    {
        this.rules = rules;
        this.pushes3g = pushes3g;
    }

    public boolean hasRules()
    {
        return rules != null && rules.size() > 0;
    }

    public boolean has3gPushes()
    {
        return pushes3g != null && pushes3g.size() > 0;
    }

    public static PushConfig parse(String rawJson)
    {
        if(TextUtils.isEmpty(rawJson))
        {
            return null;
        }

        try
        {
            JSONObject obj = new JSONObject(rawJson);
            // 校验成功
            if(!isSuccess(obj))
            {
                return null;
            }
            // 禁用本地推送
            if(obj.optInt("disable_local_push") == 1)
            {
                // Both lists null makes hasRules and has3gPushes return false, unlike the null
                // returned for a failed response.
                return new PushConfig(null, null);
            }

            List<PushRule> rules = parseRules(obj.optJSONArray("push_rules"));
            List<MobileNetworkPush> pushes3g = parse3gPushes(obj.optJSONArray("3g_pushs"));

            // Here only mobile-network pushes are filtered by their rule's isValid; push rules are
            // kept as parsed.
            if(pushes3g != null)
            {
                // 剔除过期及非法的push
                Iterator<MobileNetworkPush> iterator = pushes3g.iterator();
                while (iterator.hasNext())
                {
                    MobileNetworkPush push = iterator.next();
                    if(!push.rule.isValid())
                    {
                        iterator.remove();
                    }
                }
                if(pushes3g.size() <= 0)
                {
                    pushes3g = null;
                }
            }

            return new PushConfig(rules, pushes3g);
        }
        catch (Throwable t)
        {
            // ignore
        }
        return null;
    }

    private static List<PushRule> parseRules(JSONArray jsonArray)
    {
        if(jsonArray == null || jsonArray.length() <= 0)
        {
            return null;
        }
        List<PushRule> list = new ArrayList<PushRule>(jsonArray.length());
        int size = jsonArray.length();
        for(int i = 0; i < size; i++)
        {
            // Each element is read as a string and parsed on its own. Elements that fail to parse
            // are skipped rather than failing the whole config.
            PushRule rule = PushRule.parse(jsonArray.optString(i));
            if(rule != null)
            {
                list.add(rule);
            }
        }
        return list.size() <= 0 ? null : list;
    }

    private static List<MobileNetworkPush> parse3gPushes(JSONArray jsonArray)
    {
        if(jsonArray == null || jsonArray.length() <= 0)
        {
            return null;
        }
        List<MobileNetworkPush> list = new ArrayList<MobileNetworkPush>(jsonArray.length());
        int size = jsonArray.length();
        for(int i = 0; i < size; i++)
        {
            MobileNetworkPush push = MobileNetworkPush.parse(jsonArray.optString(i));
            if(push != null)
            {
                list.add(push);
            }
        }
        return list.size() <= 0 ? null : list;
    }

    private static boolean isSuccess(JSONObject respJson)
    {
        String message = respJson.optString("message");
        return "success".equals(message);
    }
}
