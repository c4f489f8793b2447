/*
 * Keeps a listener list that rejects nulls and duplicates, and passes each listener to a
 * caller-supplied publisher; every operation takes the same lock, so a dispatch never interleaves
 * with adds or removals made from other threads.
 */
package net.sytaren.baidumap.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerImp<T> implements IListener<T> {
    private final List<T> tList = new CopyOnWriteArrayList<>();
    private final Object tListLock = new Object();

    @Override
    public void addListener(T t) {
        synchronized (tListLock) {
            if (t != null && !tList.contains(t)) {
                tList.add(t);
            }
        }
    }

    @Override
    public void removeListener(T t) {
        synchronized (tListLock) {
            tList.remove(t);
        }
    }

    public void removeAll() {
        synchronized (tListLock) {
            tList.clear();
        }
    }

    public int size() {
        synchronized (tListLock) {
            return tList.size();
        }
    }

    public void notifyAll(Publisher<T> publisher) {
        synchronized (tListLock) {
            // Iterates over an array snapshot, so a listener that adds or removes listeners from
            // inside publish on this thread re-enters the lock and changes only the live list, not
            // this pass.
            for (Object t : tList.toArray()) {
                publisher.publish((T) t);
            }
        }
    }

}
