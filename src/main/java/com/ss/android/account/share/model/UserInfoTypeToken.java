/*
 * Captures the UserInfoModel type for Gson; UserInfoModel.parse reads its getType.
 */
package com.ss.android.account.share.model;

import com.google.gson.reflect.TypeToken;

final class UserInfoTypeToken extends TypeToken<UserInfoModel> {
    UserInfoTypeToken() {
    }
}
