/*
 * Keeps values by id in a ConcurrentHashMap. That map rejects null keys and values, so the methods
 * screen them out.
 */
package net.fennora.sytaren.im.utils;

import java.util.concurrent.ConcurrentHashMap;

/** Users seen in the current room, by id. */
public class IUserContainer<T> {
    private final ConcurrentHashMap<String, T> users = new ConcurrentHashMap<>();

    /** A new, empty container. */
    public static <T> IUserContainer<T> getEmptyContainer() {
        return new IUserContainer<>();
    }

    public T get(String id) {
        // A null id returns null instead of reaching the map.
        return id == null ? null : users.get(id);
    }

    public void put(String id, T user) {
        // A null id or value is dropped without an error.
        if (id != null && user != null) {
            users.put(id, user);
        }
    }

    public void clear() {
        users.clear();
    }
}
