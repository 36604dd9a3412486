/*
 * Gson model for a user's "info" block, with each public field bound to the JSON key of the same
 * name. UgcUser.transfer reads user_id, name and avatar_url from it, while the verification and
 * auth fields stay as the raw strings sent.
 */
package com.alvabex.feature.littlevideo.detail.entity;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("user_id")
    public long user_id;
    @SerializedName("name")
    public String name;
    @SerializedName("user_verified")
    public String user_verified;
    @SerializedName("desc")
    public String desc;
    @SerializedName("schema")
    public String schema;
    @SerializedName("verified_content")
    public String verified_content;
    @SerializedName("avatar_url")
    public String avatar_url;
    @SerializedName("user_auth_info")
    public String user_auth_info;
}
