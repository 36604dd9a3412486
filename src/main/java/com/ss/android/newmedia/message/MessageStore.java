/*
 * Keeps a bounded list of push messages as one JSON array string under the key push_store_messages
 * in multi-process shared preferences. addMessage reads the list through loadMessages, which
 * writes null to that key, then appends the new entry stamped with the current time. It sorts the
 * list by time and writes back only the newest entries, up to the configured maximum.
 * StoredMessage converts each entry to and from a JSONObject, and an entry that cannot be
 * converted is left out instead of failing the whole list.
 */
package com.ss.android.newmedia.message;

import android.text.TextUtils;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.newmedia.AppData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageStore
{
    public static final class StoredMessage
    {

        public final int from;
        public final String msg;
        public final String extra;
        public final long time;

        /**
         * Missing keys fall back to the optString, optInt and optLong defaults instead of
         * throwing. Null is returned only if building the message throws, and loadMessages then
         * drops the entry.
         */
        static StoredMessage fromJson(JSONObject jsonobject)
        {
            StoredMessage storedmessage = null;
            try
            {
                String msg = jsonobject.optString("msg");
                String extra = jsonobject.optString("extra");
                int from = jsonobject.optInt("from");
                long time = jsonobject.optLong("time");
                storedmessage = new StoredMessage(from, msg, extra, time);
            }
            catch (Throwable throwable)
            {
                // Unreadable entries are skipped.
            }
            return storedmessage;
        }

        StoredMessage(int from, String msg, String extra, long time)
        {
            this.from = from;
            this.msg = msg;
            this.extra = extra;
            this.time = time;
        }

        /**
         * Returns null when any put throws, and addMessage skips that entry. Leaving the labelled
         * block early means a partly filled object is never returned.
         */
        JSONObject toJson()
        {
            JSONObject jsonobject;
label0:
            {
                jsonobject = null;
                JSONObject jsonobject1;
                try
                {
                    jsonobject1 = new JSONObject();
                    jsonobject1.put("msg", msg);
                    jsonobject1.put("extra", extra);
                    jsonobject1.put("from", from);
                    jsonobject1.put("time", time);
                }
                catch (Throwable throwable)
                {
                    break label0;
                }
                jsonobject = jsonobject1;
            }
            return jsonobject;
        }
    }


    public MessageStore()
    {
    }

    public static void addMessage(int from, String msg, String extra)
    {
        // Empty text is never stored, and this return comes before loadMessages, so the stored
        // list is left untouched.
        if (TextUtils.isEmpty(msg))
            return;
        // loadMessages clears the stored key, so the putString at the end is what puts the
        // surviving entries back.
        List<StoredMessage> list = loadMessages();
        AppData appdata = AppData.getInstance();
        if (!appdata.isMessageStoreEnabled())
            return;
        StoredMessage storedmessage = new StoredMessage(from, msg, extra, System.currentTimeMillis());
        if (list == null)
            list = new ArrayList<>(1);
        list.add(storedmessage);
        // Sorts ascending by time, so the newest entries sit at the end of the list.
        Collections.sort(list, new MessageTimeComparator());
        JSONArray jsonarray = new JSONArray();
        // With 25 entries and a maximum of 20, count is 20 and the loop starts at index 5, keeping
        // the 20 newest. A maximum of zero or less makes the start index pass the end, so an empty
        // array is written.
        int count = Math.min(list.size(), appdata.getMaxStoredMessages());
        for (int i = list.size() - count; i < list.size(); i++)
        {
            StoredMessage item = list.get(i);
            // Null or empty-text entries are left out of the output, but they still count against
            // the maximum because count was taken from the full list.
            if (item == null || TextUtils.isEmpty(item.msg))
                continue;
            JSONObject jsonobject = item.toJson();
            if (jsonobject != null)
                jsonarray.put(jsonobject);
        }

        // The whole array is saved as one string that replaces the previous value.
        MultiProcessSharedProvider.getShared(BaseApplication.getInstance()).edit().putString("push_store_messages", jsonarray.toString()).apply();
    }

    // Reading the stored messages also clears them.
    public static List<StoredMessage> loadMessages()
    {
        // Returns null, not an empty list, when nothing is stored, when the JSON cannot be parsed
        // or when no entry survives conversion.
        List<StoredMessage> result = null;
        String s = MultiProcessSharedProvider.getShared(BaseApplication.getInstance()).getString("push_store_messages", null);
        if (!TextUtils.isEmpty(s))
        {
            // The key is cleared before parsing, so a value that fails to parse is dropped and not
            // read again on the next call.
            MultiProcessSharedProvider.getShared(BaseApplication.getInstance()).edit().putString("push_store_messages", null).apply();
            try
            {
                JSONArray jsonarray = new JSONArray(s);
                int length = jsonarray.length();
                ArrayList<StoredMessage> arraylist = new ArrayList<>(length);
                for (int i = 0; i < length; i++)
                {
                    // optJSONObject returns null for elements that are not objects, so those
                    // elements are skipped.
                    JSONObject jsonobject = jsonarray.optJSONObject(i);
                    if (jsonobject != null)
                    {
                        StoredMessage storedmessage = StoredMessage.fromJson(jsonobject);
                        if (storedmessage != null)
                            arraylist.add(storedmessage);
                    }
                }
                if (!arraylist.isEmpty())
                    result = arraylist;
            }
            catch (Throwable throwable)
            {
                // Corrupt data is dropped.
            }
        }
        return result;
    }

}
