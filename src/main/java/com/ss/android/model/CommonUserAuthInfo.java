/*
 * Holds a user's auth type, auth text and an optional nested OtherAuth, read from JSON by
 * extractFromJson and written back by toJson. toJson stores the nested part as JSON text inside a
 * string, and extractFromJson accepts that form as well as a nested object, so its own output can
 * be read back. equals and hashCode cover all three fields, treating two nulls as equal.
 */
package com.ss.android.model;

import com.alvabex.storage.database.DBData;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@DBData
public class CommonUserAuthInfo implements Serializable {
    private static final long serialVersionUID = -837089002988607167L;

    /**
     * Nested auth detail with one pgc string; extractFromJson returns null for null input and sets
     * pgc to an empty string when the key is missing.
     */
    public static class OtherAuth implements Serializable {
        private static final long serialVersionUID = -8518408644312279442L;
        public String pgc;

        public static OtherAuth extractFromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            OtherAuth otherAuth = new OtherAuth();
            otherAuth.pgc = jsonObject.optString("pgc");
            return otherAuth;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            // getClass rather than instanceof, so an instance of a subclass never equals a plain
            // OtherAuth.
            if (o == null || getClass() != o.getClass())
                return false;
            OtherAuth otherAuth = (OtherAuth) o;
            if (pgc != null) {
                if (!pgc.equals(otherAuth.pgc)) {
                    return false;
                }
            } else if (otherAuth.pgc != null) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return pgc != null ? pgc.hashCode() : 0;
        }

        /**
         * Yields an empty string only if put throws; a null pgc gives an empty object, because
         * org.json's put removes a key whose value is null.
         */
        public String toJson() {
            String res = "";
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("pgc", this.pgc);
                res = jsonObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }
    }

    public String authType;
    public String authInfo;
    public OtherAuth otherAuth;

    /**
     * Returns null for null input. Missing auth_type or auth_info become "". otherAuth stays null
     * when "other_auth" is absent or is neither a JSON object nor a string holding one.
     */
    public static CommonUserAuthInfo extractFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CommonUserAuthInfo common_auth = new CommonUserAuthInfo();
        common_auth.authType = jsonObject.optString("auth_type");
        common_auth.authInfo = jsonObject.optString("auth_info");
        if (jsonObject.has("other_auth")) {
            try {
                // "other_auth" may hold a nested object or, as written by toJson, a string with the
                // nested JSON text. Other values throw; the catch leaves otherAuth null and keeps
                // the other fields.
                Object otherAuthValue = jsonObject.get("other_auth");
                JSONObject otherAuthJson = otherAuthValue instanceof String
                        ? new JSONObject((String) otherAuthValue) : jsonObject.getJSONObject("other_auth");
                common_auth.otherAuth = OtherAuth.extractFromJson(otherAuthJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return common_auth;
    }

    public String toJson() {
        String res = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // A null authType or authInfo removes its key, so extractFromJson reads it back as an
            // empty string rather than null.
            jsonObject.put("auth_type", authType);
            jsonObject.put("auth_info", authInfo);
            // With otherAuth null the key is dropped and a read-back leaves otherAuth null;
            // otherwise the nested JSON goes in as a string value.
            jsonObject.put("other_auth", otherAuth != null ? otherAuth.toJson() : null);
            res = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Exact class match, as in OtherAuth, so a subclass instance never compares equal to this
        // type.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CommonUserAuthInfo that = (CommonUserAuthInfo) o;
        if (authInfo != null ? !authInfo.equals(that.authInfo) : that.authInfo != null) {
            return false;
        }
        if (authType != null ? !authType.equals(that.authType) : that.authType != null) {
            return false;
        }
        if (otherAuth != null ? !otherAuth.equals(that.otherAuth) : that.otherAuth != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike; all three null gives
        // 0, and only authInfo set gives its string hash times 961 (31 squared).
        int result = authInfo != null ? authInfo.hashCode() : 0;
        result = 31 * result + (authType != null ? authType.hashCode() : 0);
        result = 31 * result + (otherAuth != null ? otherAuth.hashCode() : 0);
        return result;
    }
}
