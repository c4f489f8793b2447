package net.fennora.sytaren.utils;

import android.content.Context;

/** The signed-in user's id, written from its callers: the host saves it under SpUtil key "user_id"; "" when nobody is signed in. */
public class Accounts {
    public static final String KEY_USER_ID = "user_id";

    public static String getUserId(Context context) {
        return SpUtil.getString(context, KEY_USER_ID, "");
    }
}
