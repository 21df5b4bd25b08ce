/*
 * Keeps the signed-in profile as Gson JSON under key userInfo in the account preferences; being
 * logged in means that entry parses to a non-null object.
 */
package com.drabetro.client.utils;

import android.content.Context;

import com.drabetro.client.data.model.UserInfo;
import com.google.gson.Gson;

public class AccountUtils {
    public static boolean isLogin(Context context) {
        return getUserInfo(context) != null;
    }

    public static UserInfo getUserInfo(Context context) {
        // A missing entry gives a null string, which Gson turns into null, so isLogin is false.
        return new Gson().fromJson(context.getSharedPreferences("account", Context.MODE_PRIVATE).getString("userInfo", null), UserInfo.class);
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        // apply writes to disk in the background, but later reads already see the new value.
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("userInfo", new Gson().toJson(userInfo)).apply();
    }
}
