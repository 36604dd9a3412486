package com.alvabex.storage.sp.item;

import com.alvabex.storage.sp.setting.IntItem;
import com.ss.android.article.base.feature.user.ugc.RelatedPgcAdapter;

import java.util.List;

public class IntPrefItem extends IntItem {

    public IntPrefItem(String key, int defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }

    public IntPrefItem(String key, String jsonKey, int defaultValue, int type) {
        super(key, jsonKey, defaultValue, type);
    }

    public boolean setEnabled(boolean enabled) {
        return setFlag(enabled);
    }

    /**
     * The follow feed's recommend switch, asked for users related to the followed ones. The app holds
     * no recommend request (the follow response itself carries recommend_users), so the adapter keeps
     * the list it has.
     */
    public void requestRecommendUsers(List<String> sourceUids, List<String> excludedIds, RelatedPgcAdapter adapter,
                                      String category, boolean loadMore) {
    }
}
