// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.sytaren.baidumap.model.StoragePoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Home, work, favourites and search history, kept in the module's SharedPreferences as JSON.
 * History is newest first, without repeats, at most 20; pinned entries stay on top.
 */
public class StoragePoiManager {
    /**
     * Every method has an empty default, so a listener overrides only the events it needs. Events
     * reach listeners in the order they registered.
     */
    public interface DisposeCallBack {
        /**
         * isSuccess is true only when a home entry was stored before the delete.
         */
        default void deleteHomeResult(boolean isSuccess) {
        }

        default void deleteCompanyResult(boolean isSuccess) {
        }

        default void onHistoryListChange() {
        }

        default void onFavoriteListChange() {
        }
    }

    /**
     * These pick the list for the pinning calls. Any type other than TYPE_FAVORITE acts as
     * history.
     */
    public static final int TYPE_HISTORY = 0;
    public static final int TYPE_FAVORITE = 1;
    private static final int MAX_HISTORY = 20;
    private static final String PREFS = "baidumap_storage_poi";
    /**
     * A single shared instance. Everything except the listeners and the favourite cache lives in
     * SharedPreferences, so each call reads the stored state afresh.
     */
    private static final StoragePoiManager INSTANCE = new StoragePoiManager();
    private final Gson gson = new Gson();
    private final List<DisposeCallBack> callBacks = new ArrayList<>();

    public static StoragePoiManager get() {
        return INSTANCE;
    }

    /**
     * Fills the favourite cache so isPoiInfoInFavoriteList can answer before any favourites call
     * is made.
     */
    public void init(Context context) {
        prefs(context);
        favouriteCache = list(context, "favorite");
    }

    /**
     * Null and repeated registrations are ignored.
     */
    public void registerCallBack(DisposeCallBack c) {
        if (c != null && !callBacks.contains(c)) callBacks.add(c);
    }

    public void unregisterCallBack(DisposeCallBack c) {
        callBacks.remove(c);
    }

    /**
     * The application context is used, so any Context passed in reaches the same preferences file.
     */
    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives a new empty list. Callers change the returned list and write it back
     * with put.
     */
    private List<StoragePoiInfo> list(Context c, String key) {
        String json = prefs(c).getString(key, null);
        List<StoragePoiInfo> l = json == null ? null
                : gson.fromJson(json, new TypeToken<List<StoragePoiInfo>>() { }.getType());
        return l == null ? new ArrayList<>() : l;
    }

    /**
     * Storing null removes the key, after which one returns null and list returns an empty list.
     */
    private void put(Context c, String key, Object value) {
        prefs(c).edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    private StoragePoiInfo one(Context c, String key) {
        String json = prefs(c).getString(key, null);
        return json == null ? null : gson.fromJson(json, StoragePoiInfo.class);
    }

    private static String listKey(int type) {
        return type == TYPE_FAVORITE ? "favorite" : "history";
    }

    // ---- home and work
    public StoragePoiInfo getHomePoi(Context c) { return one(c, "home"); }

    public StoragePoiInfo getCompanyPoi(Context c) { return one(c, "company"); }

    public void saveHomePoi(Context c, StoragePoiInfo p) {
        if (p != null) p.setStorageType(1);
        put(c, "home", p);
    }

    public void saveCompanyPoi(Context c, StoragePoiInfo p) {
        if (p != null) p.setStorageType(3);
        put(c, "company", p);
    }

    /**
     * The listener list is copied, so a listener may unregister while it is being notified.
     */
    public void deleteHomePoi(Context c) {
        boolean had = getHomePoi(c) != null;
        put(c, "home", null);
        for (DisposeCallBack cb : new ArrayList<>(callBacks)) cb.deleteHomeResult(had);
    }

    public void deleteCompanyPoi(Context c) {
        boolean had = getCompanyPoi(c) != null;
        put(c, "company", null);
        for (DisposeCallBack cb : new ArrayList<>(callBacks)) cb.deleteCompanyResult(had);
    }

    // ---- history and favourites
    public List<StoragePoiInfo> getHistoryPois(Context c) { return list(c, "history"); }

    public List<StoragePoiInfo> getFavoritePois(Context c) {
        List<StoragePoiInfo> l = list(c, "favorite");
        favouriteCache = l;
        return l;
    }

    /**
     * The same place is never held twice. A pinned one returns to the top; any other goes just
     * below the pinned block. For example, with 2 pinned in [A,B,C,D], adding C gives [A,B,C,D]
     * and adding B gives [B,A,C,D].
     */
    public void addHistoryPoi(Context c, StoragePoiInfo p) {
        if (p == null) return;
        List<StoragePoiInfo> l = list(c, "history");
        int pinned = pinnedCount(c, TYPE_HISTORY, l.size());
        boolean wasPinned = false;
        for (int i = 0; i < pinned; i++) if (p.samePlace(l.get(i))) wasPinned = true;
        l.removeIf(p::samePlace);
        l.add(wasPinned ? 0 : Math.min(pinned, l.size()), p);
        while (l.size() > MAX_HISTORY) l.remove(l.size() - 1);
        put(c, "history", l);
        for (DisposeCallBack cb : new ArrayList<>(callBacks)) cb.onHistoryListChange();
    }

    /**
     * Deleting inside the pinned block lowers the pinned count. For example, with 2 pinned in
     * [A,B,C], deleting 0 leaves [B,C] with 1 pinned, so C does not become pinned.
     */
    public void deleteHistoryPoi(Context c, int index) {
        List<StoragePoiInfo> l = list(c, "history");
        if (index < 0 || index >= l.size()) return;
        l.remove(index);
        unpinIfNeeded(c, TYPE_HISTORY, index);
        put(c, "history", l);
        for (DisposeCallBack cb : new ArrayList<>(callBacks)) cb.onHistoryListChange();
    }

    /**
     * A place already saved is left as it is and no event fires. A new one goes right after the
     * pinned entries: with 1 pinned in [A,B], P lands at index 1.
     */
    public void addFavoritePoi(Context c, StoragePoiInfo p) {
        if (p == null) return;
        List<StoragePoiInfo> l = list(c, "favorite");
        if (l.stream().anyMatch(p::samePlace)) return;
        l.add(pinnedCount(c, TYPE_FAVORITE, l.size()), p);
        put(c, "favorite", l);
        favouriteCache = l;
        for (DisposeCallBack cb : new ArrayList<>(callBacks)) cb.onFavoriteListChange();
    }

    public void deleteFavoritePoi(Context c, int index) {
        List<StoragePoiInfo> l = list(c, "favorite");
        if (index < 0 || index >= l.size()) return;
        l.remove(index);
        unpinIfNeeded(c, TYPE_FAVORITE, index);
        put(c, "favorite", l);
        favouriteCache = l;
        for (DisposeCallBack cb : new ArrayList<>(callBacks)) cb.onFavoriteListChange();
    }

    /**
     * The favourites as last read or written. It is null until init or a favourites call.
     */
    private List<StoragePoiInfo> favouriteCache;

    /** Called without a context: compares with the favourites as last read or written. */
    public boolean isPoiInfoInFavoriteList(StoragePoiInfo p) {
        List<StoragePoiInfo> l = favouriteCache;
        return p != null && l != null && l.stream().anyMatch(p::samePlace);
    }

    // ---- pinning: the first pinnedCount entries of a list are pinned
    private int pinnedCount(Context c, int type, int size) {
        // The stored count is clamped to the list size, so a count larger than the list never
        // reaches past its end.
        return Math.min(size, prefs(c).getInt("pinned_" + listKey(type), 0));
    }

    private void unpinIfNeeded(Context c, int type, int index) {
        int n = prefs(c).getInt("pinned_" + listKey(type), 0);
        if (index < n) prefs(c).edit().putInt("pinned_" + listKey(type), n - 1).apply();
    }

    public boolean isTopPinned(Context c, int type, int index) {
        return index >= 0 && index < pinnedCount(c, type, list(c, listKey(type)).size());
    }

    /**
     * Only an unpinned index inside the list is moved; it goes to the top and the count grows. For
     * example, with 1 pinned in [A,B,C], topPinned(2) gives [C,A,B] with 2 pinned.
     */
    public void topPinned(Context c, int type, int index) {
        List<StoragePoiInfo> l = list(c, listKey(type));
        int n = pinnedCount(c, type, l.size());
        if (index < n || index >= l.size()) return;
        l.add(0, l.remove(index));
        put(c, listKey(type), l);
        prefs(c).edit().putInt("pinned_" + listKey(type), n + 1).apply();
        notifyList(type);
    }

    /**
     * The index must lie inside the pinned block. For example, with 2 pinned in [A,B,C],
     * cancelPinned(0) removes A, giving [B,C], then inserts it at 1, giving [B,A,C] with 1 pinned.
     */
    public void cancelPinned(Context c, int type, int index) {
        List<StoragePoiInfo> l = list(c, listKey(type));
        int n = pinnedCount(c, type, l.size());
        if (index >= n) return;
        // the entry goes to just after the remaining pinned ones
        l.add(n - 1, l.remove(index));
        put(c, listKey(type), l);
        prefs(c).edit().putInt("pinned_" + listKey(type), n - 1).apply();
        notifyList(type);
    }

    /**
     * The type decides which single event each listener receives.
     */
    private void notifyList(int type) {
        for (DisposeCallBack cb : new ArrayList<>(callBacks)) {
            if (type == TYPE_FAVORITE) cb.onFavoriteListChange();
            else cb.onHistoryListChange();
        }
    }
}
