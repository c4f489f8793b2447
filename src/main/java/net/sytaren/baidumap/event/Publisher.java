// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.event;

public interface Publisher<T> {
    void publish(T t);
}
