// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.struct;

import android.os.Bundle;

public class BNGuideConfig {
    public Bundle params;

    public static class Builder {
        private final BNGuideConfig c = new BNGuideConfig();

        public Builder params(Bundle b) { c.params = b; return this; }
        public BNGuideConfig build() { return c; }
    }
}
