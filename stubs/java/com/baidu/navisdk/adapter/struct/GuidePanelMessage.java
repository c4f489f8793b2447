// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.struct;

import android.text.SpannableStringBuilder;

public class GuidePanelMessage {
    private final SpannableStringBuilder text;

    public GuidePanelMessage(CharSequence text) {
        this.text = new SpannableStringBuilder(text);
    }

    public SpannableStringBuilder getStringBuilder() { return text; }
}
