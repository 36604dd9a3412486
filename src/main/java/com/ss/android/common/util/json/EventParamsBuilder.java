/*
 * Key/value pairs go through putPairs, single nested objects through putJson, whole objects
 * through merge, and texts through parseJson and parseJsonArray; most other public methods only
 * forward to one of these. Filling a model takes two steps: fromJson asks the parser stored by
 * setParser for an instance, then parse walks its class chain and writes each annotated field from
 * json, letting a JsonParseHandler target claim keys first. Failures inside a put or a field write
 * are swallowed, so callers get a partly filled result rather than an exception.
 */
package com.ss.android.common.util.json;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * Builds and merges the JSON parameters of log events, and fills annotated model fields from
 * JSON. Key/value arguments come in pairs; a trailing key without a value is ignored. Methods
 * that take a target object write into it (a new object when it is null) and return it.
 */
public class EventParamsBuilder {

    /**
     * Static and unset until setParser is called; while it is null, fromJson returns null.
     */
    private static ObjectParser sParser;

    public static void setParser(ObjectParser parser) {
        sParser = parser;
    }

    /**
     * A call with exactly one String argument resolves to build(String) below, so it is parsed as
     * JSON text, not taken as a lone key.
     */
    public static JSONObject build(String... keyValues) {
        return putPairs(null, keyValues);
    }

    /** A single argument is a JSON text; an empty or malformed one gives an empty object. */
    public static JSONObject build(String json) {
        JSONObject obj = parseJson(json);
        return obj != null ? obj : new JSONObject();
    }

    /** One key and value, to be extended by build(JSONObject, String...). */
    public static JSONObject entry(String key, String value) {
        // Two arguments select the varargs build, giving {key: value}.
        return build(key, value);
    }

    public static JSONObject build(JSONObject target, String... keyValues) {
        return putPairs(target, keyValues);
    }

    public static JSONObject of(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject create(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject createParams(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject make(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject makeExtra(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject buildExtra(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject buildExtraJson(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject buildJson(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject buildJsonObject(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject buildPair(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject buildParams(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject buildSingle(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject single(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject param(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject put(String... keyValues) {
        return build(keyValues);
    }

    public static JSONObject putPairs(JSONObject target, String... keyValues) {
        JSONObject obj = target != null ? target : new JSONObject();
        if (keyValues != null) {
            // Steps two at a time; with ["a", "1", "b"] only a gets set, because b has no value
            // after it.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A null key is skipped together with its value.
                if (keyValues[i] == null) {
                    continue;
                }
                try {
                    // A later pair with the same key overwrites an earlier one, and a null value
                    // removes the key, as org.json put does.
                    obj.put(keyValues[i], keyValues[i + 1]);
                } catch (Exception ignored) {
                }
            }
        }
        return obj;
    }

    public static JSONObject appendParams(JSONObject target, String... keyValues) {
        return putPairs(target, keyValues);
    }

    public static JSONObject append(JSONObject target, String... keyValues) {
        return putPairs(target, keyValues);
    }

    public static JSONObject appendTo(JSONObject target, String... keyValues) {
        return putPairs(target, keyValues);
    }

    public static JSONObject appendToJson(JSONObject target, String... keyValues) {
        return putPairs(target, keyValues);
    }

    public static JSONObject put(JSONObject target, String... keyValues) {
        return putPairs(target, keyValues);
    }

    public static JSONObject putAll(JSONObject target, String... keyValues) {
        return putPairs(target, keyValues);
    }

    public static JSONObject addParams(JSONObject target, String... keyValues) {
        return putPairs(target, keyValues);
    }

    public static JSONObject putParams(JSONObject target, String... keyValues) {
        return putPairs(target, keyValues);
    }

    public static JSONObject fillParams(JSONObject target, String... keyValues) {
        return putPairs(target, keyValues);
    }

    public static JSONObject putJson(JSONObject target, String key, JSONObject value) {
        JSONObject obj = target != null ? target : new JSONObject();
        if (key != null) {
            try {
                // A null value removes the key from target instead of storing null.
                obj.put(key, value);
            } catch (Exception ignored) {
            }
        }
        return obj;
    }

    public static JSONObject put(JSONObject target, String key, JSONObject value) {
        return putJson(target, key, value);
    }

    public static JSONObject putValue(JSONObject target, String key, JSONObject value) {
        return putJson(target, key, value);
    }

    public static JSONObject append(JSONObject target, String key, JSONObject value) {
        return putJson(target, key, value);
    }

    public static JSONObject appendParams(JSONObject target, String key, JSONObject value) {
        return putJson(target, key, value);
    }

    public static JSONObject addParams(JSONObject target, String key, JSONObject value) {
        return putJson(target, key, value);
    }

    /** Copies every key of source into target. */
    public static JSONObject merge(JSONObject target, JSONObject source) {
        JSONObject obj = target != null ? target : new JSONObject();
        if (source != null) {
            // Keys already in target are overwritten by source's values.
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    obj.put(key, source.opt(key));
                } catch (Exception ignored) {
                }
            }
        }
        return obj;
    }

    public static JSONObject mergeJson(JSONObject target, JSONObject source) {
        return merge(target, source);
    }

    public static JSONObject mergeParams(JSONObject target, JSONObject source) {
        return merge(target, source);
    }

    public static JSONObject copy(JSONObject target, JSONObject source) {
        return merge(target, source);
    }

    public static JSONObject putAll(JSONObject target, JSONObject source) {
        return merge(target, source);
    }

    public static JSONObject appendParams(JSONObject target, JSONObject source) {
        return merge(target, source);
    }

    /** Parses a JSON object text; returns null for an empty or malformed text. */
    public static JSONObject parseJson(String json) {
        // Null or empty text gives null without trying to parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The text of a JSON array, or anything else that is not an object, also gives null.
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject parse(String json) {
        return parseJson(json);
    }

    public static JSONObject toJsonObject(String json) {
        return parseJson(json);
    }

    public static JSONObject toJson(String json) {
        return parseJson(json);
    }

    public static JSONArray parseJsonArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The array counterpart: an object text or a malformed one gives null.
            return new JSONArray(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    public static boolean isEmptyObject(JSONObject json) {
        return isEmpty(json);
    }

    public static boolean isEmptyArray(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /** Creates the object with the parser set by setParser, then fills its annotated fields. */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(JSONObject json, Class<T> cls) {
        // Any missing argument or an unset parser gives null.
        if (json == null || cls == null || sParser == null) {
            return null;
        }
        // The parser creates the instance from cls and json.
        Object obj = sParser.parse(cls, json);
        // Also rejects a null result or an instance of some other class, so the cast below cannot
        // fail.
        if (!cls.isInstance(obj)) {
            return null;
        }
        // The annotated fields present in json are then written over whatever the parser set.
        parse(json, obj);
        return (T) obj;
    }

    public static void parseArticle(JSONObject json, Object target) {
        parse(json, target);
    }

    /**
     * Fills the fields marked with JsonKey or JsonField from the keys present in json. A target
     * that is a JsonParseHandler may take a key itself, and is told when parsing is done.
     */
    public static void parse(JSONObject json, Object target) {
        if (json == null || target == null) {
            return;
        }
        // Only a target that implements JsonParseHandler gets the per-key hook and the finish
        // callback.
        JsonParseHandler handler = target instanceof JsonParseHandler ? (JsonParseHandler) target : null;
        // Walks from the runtime class up to, but not including, Object, so inherited annotated
        // fields are filled too, subclass fields first.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                String key = keyOf(f);
                // Unannotated fields have no key; static and final ones are never written.
                if (key == null || Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                // The handler is asked about every annotated key, even one absent from json;
                // returning true means it handled the field and the default write is skipped.
                if (handler != null && handler.parseSpecialField(key, f, json)) {
                    continue;
                }
                // Fields whose key is absent keep their current value.
                if (json.has(key)) {
                    setField(f, target, json, key);
                }
            }
        }
        if (handler != null) {
            // Called once, after every class in the chain is done.
            handler.onFinishParse(json);
        }
    }

    private static String keyOf(Field f) {
        JsonKey jsonKey = f.getAnnotation(JsonKey.class);
        if (jsonKey != null) {
            // JsonKey wins when a field carries both annotations.
            return jsonKey.value();
        }
        JsonField jsonField = f.getAnnotation(JsonField.class);
        if (jsonField != null) {
            // JsonField's key is preferred, and its name is used when key is empty: an empty key
            // with name "title" reads the json key title.
            return !TextUtils.isEmpty(jsonField.key()) ? jsonField.key() : jsonField.name();
        }
        return null;
    }

    private static void setField(Field f, Object target, JSONObject json, String key) {
        Class<?> type = f.getType();
        try {
            // Needed to write private fields; a failure here or below is swallowed and leaves the
            // field unchanged.
            f.setAccessible(true);
            if (type == String.class) {
                f.set(target, json.optString(key));
            } else if (type == int.class || type == Integer.class) {
                // optInt gives 0 for a value it cannot read as a number.
                f.set(target, json.optInt(key));
            } else if (type == long.class || type == Long.class) {
                f.set(target, json.optLong(key));
            } else if (type == boolean.class || type == Boolean.class) {
                Object v = json.opt(key);
                // A number maps to false only when its int value is 0, so 1 or 2 gives true and
                // 0.5 gives false; other values go through optBoolean, which also accepts the text
                // true.
                f.set(target, v instanceof Number ? ((Number) v).intValue() != 0 : json.optBoolean(key));
            } else if (type == double.class || type == Double.class) {
                // optDouble gives NaN for a value it cannot read as a number.
                f.set(target, json.optDouble(key));
            } else if (type == float.class || type == Float.class) {
                // Narrowed from double, so precision beyond what a float holds is lost.
                f.set(target, (float) json.optDouble(key));
            } else if (type == JSONObject.class) {
                // A value of another kind sets these fields to null.
                f.set(target, json.optJSONObject(key));
            } else if (type == JSONArray.class) {
                // Fields of any other type are left as they are.
                f.set(target, json.optJSONArray(key));
            }
        } catch (Exception ignored) {
        }
    }
}
