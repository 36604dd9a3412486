/*
 * Maps bracketed emoji text such as "[微笑]" to bundled drawables, builds ordered emoji lists for
 * the picker, and records which emoji a posted comment used. A single shared instance fills
 * emojiByValue lazily: every public lookup first calls loadEmojis, which parses a built-in JSON
 * list and keeps entries whose code has a drawable. Orders are stored in the settings service as
 * JSON arrays of numeric codes and resolved back to models through findByCode. reportEmojiStats
 * rewrites the popular sequence that getPopularEmojis reads, and getPopularEmojis also starts a
 * server refresh handled by EmojiSeqCallback.
 */
package com.alvabex.feature.emoticon;

import android.text.TextUtils;

import com.bytedance.article.common.api.ServiceCreator;
import com.bytedance.common.utility.Logger;
import com.bytedance.module.container.ModuleContainer;
import com.bytedance.retrofit2.d;
import com.alvabex.feature.emoticon.api.EmoticonApi;
import com.alvabex.feature.emoticon.model.EmojiModel;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.WeakProxyFactory;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class EmojiRepository {
    private static EmojiRepository instance;
    private boolean loaded = false;
    /**
     *  [微笑]
     */
    private static final Pattern emojiPattern = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]");

    /**
     * Keys are "emoji_" plus a numeric code, so an emoji's code from the JSON list selects its
     * drawable; 78 entries cover codes 1 to 78.
     */
    private static Map<String, Integer> drawableIds = new HashMap<>();

    /**
     * Filled only by loadEmojis, keyed by the bracketed text; a later entry with the same text
     * would replace an earlier one.
     */
    private Map<String, EmojiModel> emojiByValue = new HashMap<>();

    static {
        drawableIds.put("emoji_1", R.drawable.emoji_1);
        drawableIds.put("emoji_2", R.drawable.emoji_2);
        drawableIds.put("emoji_3", R.drawable.emoji_3);
        drawableIds.put("emoji_4", R.drawable.emoji_4);
        drawableIds.put("emoji_5", R.drawable.emoji_5);
        drawableIds.put("emoji_6", R.drawable.emoji_6);
        drawableIds.put("emoji_7", R.drawable.emoji_7);
        drawableIds.put("emoji_8", R.drawable.emoji_8);
        drawableIds.put("emoji_9", R.drawable.emoji_9);
        drawableIds.put("emoji_10", R.drawable.emoji_10);
        drawableIds.put("emoji_11", R.drawable.emoji_11);
        drawableIds.put("emoji_12", R.drawable.emoji_12);
        drawableIds.put("emoji_13", R.drawable.emoji_13);
        drawableIds.put("emoji_14", R.drawable.emoji_14);
        drawableIds.put("emoji_15", R.drawable.emoji_15);
        drawableIds.put("emoji_16", R.drawable.emoji_16);
        drawableIds.put("emoji_17", R.drawable.emoji_17);
        drawableIds.put("emoji_18", R.drawable.emoji_18);
        drawableIds.put("emoji_19", R.drawable.emoji_19);
        drawableIds.put("emoji_20", R.drawable.emoji_20);
        drawableIds.put("emoji_21", R.drawable.emoji_21);
        drawableIds.put("emoji_22", R.drawable.emoji_22);
        drawableIds.put("emoji_23", R.drawable.emoji_23);
        drawableIds.put("emoji_24", R.drawable.emoji_24);
        drawableIds.put("emoji_25", R.drawable.emoji_25);
        drawableIds.put("emoji_26", R.drawable.emoji_26);
        drawableIds.put("emoji_27", R.drawable.emoji_27);
        drawableIds.put("emoji_28", R.drawable.emoji_28);
        drawableIds.put("emoji_29", R.drawable.emoji_29);
        drawableIds.put("emoji_30", R.drawable.emoji_30);
        drawableIds.put("emoji_31", R.drawable.emoji_31);
        drawableIds.put("emoji_32", R.drawable.emoji_32);
        drawableIds.put("emoji_33", R.drawable.emoji_33);
        drawableIds.put("emoji_34", R.drawable.emoji_34);
        drawableIds.put("emoji_35", R.drawable.emoji_35);
        drawableIds.put("emoji_36", R.drawable.emoji_36);
        drawableIds.put("emoji_37", R.drawable.emoji_37);
        drawableIds.put("emoji_38", R.drawable.emoji_38);
        drawableIds.put("emoji_39", R.drawable.emoji_39);
        drawableIds.put("emoji_40", R.drawable.emoji_40);
        drawableIds.put("emoji_41", R.drawable.emoji_41);
        drawableIds.put("emoji_42", R.drawable.emoji_42);
        drawableIds.put("emoji_43", R.drawable.emoji_43);
        drawableIds.put("emoji_44", R.drawable.emoji_44);
        drawableIds.put("emoji_45", R.drawable.emoji_45);
        drawableIds.put("emoji_46", R.drawable.emoji_46);
        drawableIds.put("emoji_47", R.drawable.emoji_47);
        drawableIds.put("emoji_48", R.drawable.emoji_48);
        drawableIds.put("emoji_49", R.drawable.emoji_49);
        drawableIds.put("emoji_50", R.drawable.emoji_50);
        drawableIds.put("emoji_51", R.drawable.emoji_51);
        drawableIds.put("emoji_52", R.drawable.emoji_52);
        drawableIds.put("emoji_53", R.drawable.emoji_53);
        drawableIds.put("emoji_54", R.drawable.emoji_54);
        drawableIds.put("emoji_55", R.drawable.emoji_55);
        drawableIds.put("emoji_56", R.drawable.emoji_56);
        drawableIds.put("emoji_57", R.drawable.emoji_57);
        drawableIds.put("emoji_58", R.drawable.emoji_58);
        drawableIds.put("emoji_59", R.drawable.emoji_59);
        drawableIds.put("emoji_60", R.drawable.emoji_60);
        drawableIds.put("emoji_61", R.drawable.emoji_61);
        drawableIds.put("emoji_62", R.drawable.emoji_62);
        drawableIds.put("emoji_63", R.drawable.emoji_63);
        drawableIds.put("emoji_64", R.drawable.emoji_64);
        drawableIds.put("emoji_65", R.drawable.emoji_65);
        drawableIds.put("emoji_66", R.drawable.emoji_66);
        drawableIds.put("emoji_67", R.drawable.emoji_67);
        drawableIds.put("emoji_68", R.drawable.emoji_68);
        drawableIds.put("emoji_69", R.drawable.emoji_69);
        drawableIds.put("emoji_70", R.drawable.emoji_70);
        drawableIds.put("emoji_71", R.drawable.emoji_71);
        drawableIds.put("emoji_72", R.drawable.emoji_72);
        drawableIds.put("emoji_73", R.drawable.emoji_73);
        drawableIds.put("emoji_74", R.drawable.emoji_74);
        drawableIds.put("emoji_75", R.drawable.emoji_75);
        drawableIds.put("emoji_76", R.drawable.emoji_76);
        drawableIds.put("emoji_77", R.drawable.emoji_77);
        drawableIds.put("emoji_78", R.drawable.emoji_78);
    }

    private EmojiRepository() {
    }

    /**
     * The second null check inside the class lock stops two threads that both passed the first
     * check from each creating an instance.
     */
    public static EmojiRepository getInstance() {
        if (instance == null) {
            synchronized (EmojiRepository.class) {
                if (instance == null) {
                    instance = new EmojiRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once once a load has succeeded; if parsing throws or yields no models, loaded
     * stays false and the next lookup tries again.
     */
    private void loadEmojis() {
        if (loaded) {
            return;
        }

        try {
            String json = "[{\"code\":1,\"value\":\"[微笑]\"},{\"code\":2,\"value\":\"[爱慕]\"},{\"code\":3,\"value\":\"[惊呆]\"},{\"code\":4,\"value\":\"[酷拽]\"},{\"code\":5,\"value\":\"[抠鼻]\"},{\"code\":6,\"value\":\"[流泪]\"},{\"code\":7,\"value\":\"[发怒]\"},{\"code\":8,\"value\":\"[呲牙]\"},{\"code\":9,\"value\":\"[鼾睡]\"},{\"code\":10,\"value\":\"[害羞]\"},{\"code\":11,\"value\":\"[可爱]\"},{\"code\":12,\"value\":\"[晕]\"},{\"code\":13,\"value\":\"[衰]\"},{\"code\":14,\"value\":\"[闭嘴]\"},{\"code\":15,\"value\":\"[机智]\"},{\"code\":16,\"value\":\"[来看我]\"},{\"code\":17,\"value\":\"[灵光一闪]\"},{\"code\":18,\"value\":\"[耶]\"},{\"code\":19,\"value\":\"[捂脸]\"},{\"code\":20,\"value\":\"[打脸]\"},{\"code\":21,\"value\":\"[大笑]\"},{\"code\":22,\"value\":\"[哈欠]\"},{\"code\":23,\"value\":\"[震惊]\"},{\"code\":24,\"value\":\"[送心]\"},{\"code\":25,\"value\":\"[困]\"},{\"code\":26,\"value\":\"[what]\"},{\"code\":27,\"value\":\"[泣不成声]\"},{\"code\":28,\"value\":\"[小鼓掌]\"},{\"code\":29,\"value\":\"[酷]\"},{\"code\":30,\"value\":\"[偷笑]\"},{\"code\":31,\"value\":\"[石化]\"},{\"code\":32,\"value\":\"[思考]\"},{\"code\":33,\"value\":\"[吐血]\"},{\"code\":34,\"value\":\"[可怜]\"},{\"code\":35,\"value\":\"[嘘]\"},{\"code\":36,\"value\":\"[撇嘴]\"},{\"code\":37,\"value\":\"[黑线]\"},{\"code\":38,\"value\":\"[笑哭]\"},{\"code\":39,\"value\":\"[雾霾]\"},{\"code\":40,\"value\":\"[奸笑]\"},{\"code\":41,\"value\":\"[得意]\"},{\"code\":42,\"value\":\"[憨笑]\"},{\"code\":43,\"value\":\"[抓狂]\"},{\"code\":44,\"value\":\"[泪奔]\"},{\"code\":45,\"value\":\"[钱]\"},{\"code\":46,\"value\":\"[吻]\"},{\"code\":47,\"value\":\"[恐惧]\"},{\"code\":48,\"value\":\"[笑]\"},{\"code\":49,\"value\":\"[快哭了]\"},{\"code\":50,\"value\":\"[翻白眼]\"},{\"code\":51,\"value\":\"[互粉]\"},{\"code\":52,\"value\":\"[赞]\"},{\"code\":53,\"value\":\"[鼓掌]\"},{\"code\":54,\"value\":\"[谢谢]\"},{\"code\":55,\"value\":\"[kiss]\"},{\"code\":56,\"value\":\"[去污粉]\"},{\"code\":57,\"value\":\"[666]\"},{\"code\":58,\"value\":\"[玫瑰]\"},{\"code\":59,\"value\":\"[胡瓜]\"},{\"code\":60,\"value\":\"[啤酒]\"},{\"code\":61,\"value\":\"[我想静静]\"},{\"code\":62,\"value\":\"[委屈]\"},{\"code\":63,\"value\":\"[舔屏]\"},{\"code\":64,\"value\":\"[鄙视]\"},{\"code\":65,\"value\":\"[飞吻]\"},{\"code\":66,\"value\":\"[再见]\"},{\"code\":67,\"value\":\"[紫薇别走]\"},{\"code\":68,\"value\":\"[听歌]\"},{\"code\":69,\"value\":\"[求抱抱]\"},{\"code\":70,\"value\":\"[周冬雨的凝视]\"},{\"code\":71,\"value\":\"[马思纯的微笑]\"},{\"code\":72,\"value\":\"[吐舌]\"},{\"code\":73,\"value\":\"[呆无辜]\"},{\"code\":74,\"value\":\"[看]\"},{\"code\":75,\"value\":\"[白眼]\"},{\"code\":76,\"value\":\"[熊吉]\"},{\"code\":77,\"value\":\"[骷髅]\"},{\"code\":78,\"value\":\"[黑脸]\"}]";

            // Each object carries a numeric code and its bracketed text, e.g. code 1 with "[微笑]".
            List<EmojiModel> models = EmojiModel.parseToList(new JSONArray(json));
            if (models != null && models.size() > 0) {
                for (EmojiModel model : models) {
                    // The code picks the drawable key, e.g. code 57 looks up "emoji_57".
                    int drawId = drawableIds.get("emoji_" + model.getCode());
                    // Only models with a positive resource id are stored, so an entry without a
                    // usable drawable never becomes visible to lookups.
                    if (drawId > 0) {
                        model.setLocalDrawableId(drawId);
                        emojiByValue.put(model.getValue(), model);
                    }
                }
                // Set even if no model was stored, as long as the parsed list was non-empty.
                loaded = true;
            }
        } catch (Throwable t) {
            // Any failure is reported and swallowed, leaving the map as far as it got.
            Logger.throwException(t);
        }
    }

    /**
     * Returns -1 for text that is not a known emoji, e.g. "[abc]".
     */
    public int getDrawableId(String emojiValue) {
        loadEmojis();
        return emojiByValue != null && emojiByValue.containsKey(emojiValue) ?
               emojiByValue.get(emojiValue).getLocalDrawableId() : -1;
    }

    /**
     * Returns null for unknown text, which reportEmojiStats relies on to skip bracketed words that
     * are not emoji.
     */
    public EmojiModel getEmojiModel(String emojiValue) {
        loadEmojis();
        return emojiByValue != null && emojiByValue.containsKey(emojiValue) ?
                emojiByValue.get(emojiValue) : null;
    }

    /**
     * Linear scan over all stored models; returns null when no model has the code, so callers drop
     * unknown codes.
     */
    private EmojiModel findByCode(int code) {
        if (emojiByValue != null) {
            for (String key : emojiByValue.keySet()) {
                EmojiModel model = emojiByValue.get(key);
                if (model.getCode() == code) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Returns models in the order of the stored sequence, e.g. "[3,1]" gives code 3 then code 1;
     * codes with no model are skipped.
     */
    public List<EmojiModel> getRecentEmojis() {
        loadEmojis();
        String seq = ModuleContainer.getService(AppSettingsService.class).getEmoticonSeq();
        if (TextUtils.isEmpty(seq)) {
            // With nothing stored, all codes 1 to 78 are used in ascending order.
            seq = "[1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78]";
        }
        List<EmojiModel> models = new ArrayList<>();
        if (!TextUtils.isEmpty(seq)) {
            try {
                JSONArray arr = new JSONArray(seq);
                for (int i = 0; i < arr.length(); i++) {
                    EmojiModel model = findByCode(arr.optInt(i));
                    if (model != null) {
                        models.add(model);
                    }
                }
                // A parsed sequence is returned even when none of its codes matched, giving an
                // empty list.
                return models;
            } catch (JSONException e) {
            }
        }
        // Unparsable sequence: fall back to every loaded emoji
        if (emojiByValue != null) {
            // This fallback order is the map's iteration order, which HashMap leaves unspecified.
            for (String key : emojiByValue.keySet()) {
                models.add(emojiByValue.get(key));
            }
        }
        return models;
    }

    /**
     * Reads the popular sequence that reportEmojiStats maintains; an unparsable value yields an
     * empty list.
     */
    public List<EmojiModel> getPopularEmojis() {
        loadEmojis();
        String seq = ModuleContainer.getService(AppSettingsService.class).getPopularEmoticonSeq();
        if (TextUtils.isEmpty(seq)) {
            seq = "[21,19,2,6,7]";
            // The default is written back so reportEmojiStats finds a sequence to fill from on the
            // next comment.
            ModuleContainer.getService(AppSettingsService.class).setPopularEmoticonSeq(seq);
        }
        List<EmojiModel> models = new ArrayList<>();
        if (!TextUtils.isEmpty(seq)) {
            try {
                JSONArray arr = new JSONArray(seq);
                for (int i = 0; i < arr.length(); i++) {
                    EmojiModel model = findByCode(arr.optInt(i));
                    if (model != null) {
                        models.add(model);
                    }
                }
            } catch (JSONException e) {
            }
        }
        // Runs on every call, but syncDefaultSeq itself limits requests to one per ten hours.
        syncDefaultSeq();
        return models;
    }

    /**
     * Updates the popular sequence from the emoji in a comment and logs their codes. Example:
     * "[微笑][赞][微笑]" with stored "[21,19,2,6,7]" gives recent codes [1,52], filled to
     * [1,52,21,19,2], and logs "1,52,1".
     */
    public void reportEmojiStats(String comment, long groupId, long commentId) {
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        List<String> emojiList = new ArrayList<>();
        String con = "";
        Matcher matcher = emojiPattern.matcher(comment);
        while(matcher.find()) {
            String emoji = matcher.group();
            if (!TextUtils.isEmpty(emoji)) {
                emojiList.add(emoji);
            }
        }
        List<Integer> recentCodes = new ArrayList<>();
        // Walks matches from last to first, so the emoji nearest the end of the comment comes
        // first in the new sequence.
        for (int i = emojiList.size() - 1; i >= 0; i--) {
            EmojiModel model = getEmojiModel(emojiList.get(i));
            // Unknown text and models whose isInvalid() returns true are ignored in both the
            // sequence and the logged list.
            if (model != null && !model.isInvalid()) {
                int code = model.getCode();
                // Recent codes stay distinct, while con keeps every occurrence, duplicates
                // included.
                if (!recentCodes.contains(code)) {
                    recentCodes.add(code);
                }
                con += code + ",";
            }
        }
        if (recentCodes.size() > 0) {
            // A comment without known emoji leaves the stored sequence untouched.
            if (recentCodes.size() >= 5) {
                // Keeps the first five, i.e. the five distinct emoji nearest the end of the
                // comment.
                recentCodes = recentCodes.subList(0, 5);
            } else {
                // Fill up to five codes from the stored sequence
                List<Integer> models = new ArrayList<>();
                // Remaining slots come from the old popular sequence in its order, skipping codes
                // already present, until five are held or it runs out.
                String seq = ModuleContainer.getService(AppSettingsService.class).getPopularEmoticonSeq();
                if (!TextUtils.isEmpty(seq)) {
                    try {
                        JSONArray arr = new JSONArray(seq);
                        for (int i = 0; i < arr.length(); i++) {
                            models.add(arr.optInt(i));
                        }
                    } catch (JSONException e) {
                    }
                }
                for (int i = 0; i < models.size(); i++) {
                    if (!recentCodes.contains(models.get(i).intValue())) {
                        recentCodes.add(models.get(i).intValue());
                        if (recentCodes.size() >= 5) {
                            break;
                        }
                    }
                }
            }
            // Codes are stored as a JSON array such as "[1,52,21,19,2]", the format
            // getPopularEmojis parses.
            JSONArray arr = new JSONArray();
            for (Integer i : recentCodes) {
                arr.put(i);
            }
            String seq = arr.toString();
            ModuleContainer.getService(AppSettingsService.class).setPopularEmoticonSeq(seq);
        }
        // "none" is logged when no known emoji was found; otherwise the trailing comma left by the
        // loop is removed.
        if (TextUtils.isEmpty(con)) {
            con = "none";
        }else if(con.endsWith(",")){
            con = con.substring(0, con.length() - 1);
        }
        AppLogger2.logEvent("comment_emoticon_stats",
                "group_id", String.valueOf(groupId),
                "item_id", String.valueOf(commentId),
                "with_emoticon_list", con);
    }

    /**
     * Held in a field so the instance passed to WeakProxyFactory.createWeakProxy stays reachable
     * through the repository.
     */
    d<String> seqCallback = new EmojiSeqCallback(this);

    // Refreshes the default sequence from the server at most every ten hours
    private void syncDefaultSeq() {
        long lastSyncTime = ModuleContainer.getService(AppSettingsService.class).getEmoticonSeqSyncTime();
        long current = System.currentTimeMillis();
        // Compares whole seconds: 3600 * 10 is 36000 seconds, ten hours.
        if (current / 1000 - lastSyncTime / 1000 > 3600 * 10) {
            // The time is saved before the request, so a failed request still waits ten hours
            // before the next attempt.
            ModuleContainer.getService(AppSettingsService.class).setEmoticonSeqSyncTime(current);
            // The response is handled by EmojiSeqCallback, which may store a new default sequence.
            ServiceCreator.createService("http://ib.service.example", EmoticonApi.class)
                    .fetchConfig()
                    .a(WeakProxyFactory.createWeakProxy(seqCallback));
        }
    }
}
