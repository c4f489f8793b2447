// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.helper;

public interface SubscriberCallBack<RESPONSE> {
    void onSubscriberStart();

    void onSubscriberError(Throwable throwable);

    void onSubscriberSuccess(RESPONSE response);
}
