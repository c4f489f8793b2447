// Stands in for the car host's twin-space history (net.fennora.sytaren.ec.twinspace.TwinSpaceAppHistoryUtil), not in the tree: the recently opened VM apps, newest first, kept as JSON under SpUtil key "twin_space_recent" (the host writes it).
package net.fennora.sytaren.ec.twinspace;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.fennora.sytaren.bridge.VMBridge.InstallAppInfo;
import net.fennora.sytaren.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class TwinSpaceAppHistoryUtil {
    public static final String KEY_RECENT = "twin_space_recent";
    private static final Gson GSON = new Gson();

    public static List<InstallAppInfo> getRecentOpenedHistory(Context context) {
        String json = SpUtil.getString(context, KEY_RECENT, "");
        List<InstallAppInfo> list = TextUtils.isEmpty(json) ? null
                : GSON.fromJson(json, new TypeToken<List<InstallAppInfo>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** Removes the package from the history; its former index, or -1 when it was not there. */
    public static int removeRecentOpenedHistory(Context context, String packageName) {
        List<InstallAppInfo> list = getRecentOpenedHistory(context);
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).packageName, packageName)) {
                list.remove(i);
                SpUtil.put(context, KEY_RECENT, GSON.toJson(list));
                return i;
            }
        }
        return -1;
    }
}
