package net.fennora.sytaren.navi.presenter;

import com.google.gson.Gson;

/** Only the two log helpers its sibling AMapAimlessModeListenerImpl calls: an SDK payload as JSON text. */
class AMapNaviListenerImpl {
    private static final Gson GSON = new Gson();

    static String getJsonArray(Object[] items) {
        return items == null ? "null" : GSON.toJson(items);
    }

    static String getJsonObject(Object item) {
        return item == null ? "null" : GSON.toJson(item);
    }
}
