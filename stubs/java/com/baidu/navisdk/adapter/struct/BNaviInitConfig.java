// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.struct;

import com.baidu.navisdk.adapter.IBaiduNaviManager;

public class BNaviInitConfig {
    public IBaiduNaviManager.INaviInitListener listener;

    public static class Builder {
        private final BNaviInitConfig c = new BNaviInitConfig();

        public Builder naviInitListener(IBaiduNaviManager.INaviInitListener l) { c.listener = l; return this; }
        public BNaviInitConfig build() { return c; }
    }
}
