// Stands in for the car host's channel helper (net.fennora.sytaren.utils.ChannelUtil), not in the tree: the link channel the host saved (SpUtil key "link_channel"), "" when none; "ford" marks the Ford channel.
package net.fennora.sytaren.utils;

import android.content.Context;

public class ChannelUtil {
    public static final String KEY_LINK_CHANNEL = "link_channel";

    public static String getLinkChannel(Context context) {
        return SpUtil.getString(context, KEY_LINK_CHANNEL, "");
    }

    public static boolean isFordChannel(Context context) {
        return "ford".equalsIgnoreCase(getLinkChannel(context));
    }
}
