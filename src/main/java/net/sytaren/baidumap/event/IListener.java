// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.event;

public interface IListener<T> {
    void addListener(T t);

    void removeListener(T t);
}
