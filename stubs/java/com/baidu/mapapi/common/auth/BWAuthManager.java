// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.common.auth;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The licence server is not present: every load answers "not active" (status 1) for the bike function. */
public class BWAuthManager {
    public interface BWAuthListener {
        void onAuthResult(BWAuthResult result);
    }

    private final List<BWAuthListener> listeners = new ArrayList<>();

    public void addAuthListener(BWAuthListener listener) {
        listeners.add(listener);
    }

    public void loadAuth(Context context, int licenseType, boolean force) {
        BWAuthResult refused = new BWAuthResult(Collections.singletonList(new BWAuthFuncResult(0, 1)));
        for (BWAuthListener l : new ArrayList<>(listeners)) {
            l.onAuthResult(refused);
        }
    }
}
