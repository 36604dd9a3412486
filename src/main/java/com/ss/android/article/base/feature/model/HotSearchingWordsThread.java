/*
 * Background request that fetches hot search words for a logged-in user and posts them, with a tip
 * text and a result code, to the main thread. run first checks a process-wide skip counter; if it
 * does not skip, it requests and parses the word list and the server's next skip count, then ends
 * in deliverResult. joinWords turns a word list into a short display string.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.JsonApiRequest;
import com.zenretor.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchingWordsThread extends JsonApiRequest {

    private static final String TAG = HotSearchingWordsThread.class.getSimpleName();

    /**
     * May be null, in which case results are dropped.
     */
    HotWordsCallback callback;
    private Context context;

    public HotSearchingWordsThread(Context context, HotWordsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface HotWordsCallback {
        void onResult(List<HotSearchingWords> searchingList, String searchingTip,
                      int error);
    }

    public static class HotSearchingWords implements Serializable {

        private static final long serialVersionUID = -7171766333346549799L;
        public String mWord;
        public String mKey;

        public static HotSearchingWords extractFromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            HotSearchingWords word = new HotSearchingWords();
            word.mWord = json.optString("word");
            word.mKey = json.optString("key");
            return word;
        }

        public static List<HotSearchingWords> extractListFromJson(JSONObject json) {
            // A missing data array is caught and gives an empty list; a bad element stops the loop
            // but keeps the words read before it.
            if (json == null) {
                return null;
            }
            JSONArray jsonArray;
            List<HotSearchingWords> itemList = new ArrayList<>();
            try {
                jsonArray = json.getJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HotSearchingWords word = extractFromJson(jsonObject);
                        if (word != null) {
                            itemList.add(word);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return itemList;
        }

    }

    @Override
    public void run() {
        // Skipped runs deliver nothing. For example, with skip_request_count 2 the next two runs
        // return here (counter 0 to 1 to 2), and the third run requests again.
        if (currentSkipCount < willSkipCount) {
            Logger.d(TAG,
                    "skip the request, sCurrentSkippedCount=" + currentSkipCount + ", sWillSkipCount="
                            + willSkipCount);
            currentSkipCount++;
            return;
        }

        // Defaults are the resource tip text and code 17. They change only if login fails (code
        // 12), the request succeeds (code 18, possibly with a server tip), or an exception is
        // mapped to a network error code.
        String resultTip = context.getResources().getString(R.string.new_feed_top_search_text);
        int errorCode = 17;
        List<HotSearchingWords> wordList = null;

        try {
            if (!LoginHelper.isLoggedIn()) {
                errorCode = 12;
            } else {
                String response = LoginHelper.requestUrl(-1, "http://api.example/video/app/search/homepage_sug/");
                if (!StringUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    if (isSuccess2(json)) {
                        wordList = HotSearchingWords.extractListFromJson(json);
                        String tip =
                                json.optString("default_search_word", "");
                        if (!TextUtils.isEmpty(tip)) {
                            resultTip = tip;
                        }
                        // The skip count is reset only on success, so failed and logged-out runs
                        // never start skipping.
                        willSkipCount = json.optInt("skip_request_count");
                        currentSkipCount = 0;
                        errorCode = 18;
                    }
                }
            }
        } catch (Throwable t) {
            errorCode = TtUtils.getNetworkErrorCode(context, t);
        }
        deliverResult(wordList, resultTip, errorCode);
    }

    /**
     * Static, so the skip state is shared by every instance in the process.
     */
    private static int currentSkipCount = 0;
    private static int willSkipCount = 0;

    private void deliverResult(List<HotSearchingWords> searchingList, String searchingTip,
                               int error) {
        if (callback != null) {
            // The result is handed to a HotSearchWordsTask posted on the main handler, so it is
            // processed on the main thread rather than this one.
            BaseApplication
                    .getMainHandler()
                    .post(new HotSearchWordsTask(this, searchingList, searchingTip, error));
        }
    }

    public static String joinWords(List<HotSearchingWords> words, String recommendText,
                                   ArrayList<String> arrayList) {
        // Null or empty input returns recommendText unchanged.
        if (words == null || words.isEmpty()) {
            return recommendText;
        }
        StringBuilder searchingStringBuilder = new StringBuilder();
        int size = 0;
        // Up to three non-empty words are joined with " | " and also added to arrayList. For
        // example, a, empty, b, c, d gives "a | b | c" and adds a, b and c. If no word is
        // non-empty, recommendText is returned.
        for (HotSearchingWords hotWords: words) {
            if (!TextUtils.isEmpty(hotWords.mWord)) {
                if (!TextUtils.isEmpty(searchingStringBuilder.toString())) {
                    searchingStringBuilder.append(" | ");
                }
                searchingStringBuilder.append(hotWords.mWord);
                if (arrayList != null) {
                    arrayList.add(hotWords.mWord);
                }
                size++;
                if (size >= 3) {
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(searchingStringBuilder.toString())) {
            recommendText = searchingStringBuilder.toString();
        }
        return recommendText;
    }

}
