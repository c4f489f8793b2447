// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.common.auth;

import java.util.List;

public class BWAuthResult {
    private final List<BWAuthFuncResult> results;

    public BWAuthResult(List<BWAuthFuncResult> results) {
        this.results = results;
    }

    public List<BWAuthFuncResult> getBWAuthFuncResults() {
        return results;
    }
}
