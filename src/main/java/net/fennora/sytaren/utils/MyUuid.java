package net.fennora.sytaren.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/** This install's id, written from its callers: made once, then kept under SpUtil key "my_uuid". */
public class MyUuid {
    public static final String KEY_UUID = "my_uuid";

    public static synchronized String getUuid(Context context) {
        String uuid = SpUtil.getString(context, KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtil.put(context, KEY_UUID, uuid);
        }
        return uuid;
    }
}
