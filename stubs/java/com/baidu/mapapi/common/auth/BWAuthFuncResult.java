// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.common.auth;

public class BWAuthFuncResult {
    private final int funcType;
    private final int activeStatus;

    public BWAuthFuncResult(int funcType, int activeStatus) {
        this.funcType = funcType;
        this.activeStatus = activeStatus;
    }

    public int getFuncType() {
        return funcType;
    }

    public int getActiveStatus() {
        return activeStatus;
    }
}
