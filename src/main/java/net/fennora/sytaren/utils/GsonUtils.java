// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.utils;

import com.google.gson.Gson;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object o) {
        try {
            return GSON.toJson(o);
        } catch (RuntimeException e) {
            return String.valueOf(o);
        }
    }
}
