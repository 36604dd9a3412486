/*
 * Holds one emoji entry (an integer code, its text value and a local drawable resource id) and
 * builds entries from JSON arrays or objects, from a Parcel, or as a dedicated delete entry. JSON
 * parsing fills only code and value, so parsed entries keep the drawable id of -1 and isInvalid
 * reports them invalid until setLocalDrawableId gets a real id. Parceling writes and reads the
 * three fields in one fixed order, and EmojiModelCreator serves as the CREATOR.
 */
package com.alvabex.feature.emoticon.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiModel implements Parcelable {

    private int code;

    private String value;

    /**
     * -1 marks that there is no local drawable; isInvalid treats any value <= -1 as invalid.
     */
    private int localDrawableId = -1;

    public EmojiModel() {
    }


    /**
     * Reads the fields in the same order writeToParcel writes them (code, value, drawable id);
     * changing one order without the other misreads the parcel.
     */
    protected EmojiModel(Parcel in) {
        code = in.readInt();
        value = in.readString();
        localDrawableId = in.readInt();
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLocalDrawableId() {
        return localDrawableId;
    }

    /**
     * 设置 emoji 表所对应的本地资源 drawableId,若值 <= -1，emoji 视为无效
     */
    public void setLocalDrawableId(int localDrawableId) {
        this.localDrawableId = localDrawableId;
    }


    /**
     * Returns null for a null array and an empty list for an empty one. Elements that are not JSON
     * objects come back null from optJSONObject and are skipped.
     */
    public static List<EmojiModel> parseToList(JSONArray jsonArrayToGet) {
        if (null == jsonArrayToGet) {
            return null;
        }
        List<EmojiModel> emojiModels = new ArrayList<>();
        for (int i = 0; i < jsonArrayToGet.length(); i++) {
            EmojiModel emojiModel = parse(jsonArrayToGet.optJSONObject(i));
            if (null != emojiModel) {
                emojiModels.add(emojiModel);
            }
        }
        return emojiModels;
    }

    /**
     * A missing "code" gives 0 and a missing "value" gives an empty string, and either one makes
     * the result invalid.
     */
    public static EmojiModel parse(JSONObject jsonObjectToGet) {
        if (null == jsonObjectToGet) {
            return null;
        }

        EmojiModel emojiModel = new EmojiModel();
        emojiModel.setCode(jsonObjectToGet.optInt("code"));
        emojiModel.setValue(jsonObjectToGet.optString("value"));

        return emojiModel;
    }


    /**
     * 返回的 Map 中,Key 为 value ， 值为 code
     */
    public static Map<String, Integer> parseToMap(JSONArray jsonArrayToGet) {
        if (null == jsonArrayToGet) {
            return null;
        }

        Map<String, Integer> emojiMap = new HashMap<>();
        for (int i = 0; i < jsonArrayToGet.length(); i++) {
            EmojiModel emojiModel = parse(jsonArrayToGet.optJSONObject(i));
            if (emojiModel != null) {
                // A repeated value overwrites the earlier entry, so the last code seen for that
                // value wins.
                emojiMap.put(emojiModel.getValue(), emojiModel.getCode());
            }
        }

        return emojiMap;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.value);
        dest.writeInt(this.localDrawableId);
    }

    public static final Parcelable.Creator<EmojiModel> CREATOR = new EmojiModelCreator();


    public static EmojiModel createDeleteEmojiModel(Context context) {
        EmojiModel deleteEmojiModel = new EmojiModel();
        // Integer.MAX_VALUE keeps the delete entry's code positive, so with its drawable and
        // string set it passes isInvalid.
        deleteEmojiModel.setCode(Integer.MAX_VALUE);
        deleteEmojiModel.setLocalDrawableId(R.drawable.emoji_delete);
        deleteEmojiModel.setValue(context.getResources().getString(R.string.emoji_delete_btn));

        return deleteEmojiModel;
    }


    /**
     * 以下任一情况视为无效：<br/>
     * 1.Value 为空 <br/>
     * 2.LocalDrawableId <= -1 <br/>
     * 3.Code <= 0
     */
    public boolean isInvalid() {
        if (TextUtils.isEmpty(value) || localDrawableId <= -1 || code <= 0) {
            return true;
        }
        return false;
    }
}
