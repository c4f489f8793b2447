// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

public interface LoadAuthCallBack {
    void onSuccess(boolean isAuth);

    void onError(int errCode, String tip);
}
