// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.utils;

public final class GuideUtils {
    private GuideUtils() {
    }

    /** A distance text such as "1.2公里" split into its number (true) or its unit (false). */
    public static String getSpannable(String distance, boolean number) {
        if (distance == null) return "";
        int i = 0;
        while (i < distance.length() && (Character.isDigit(distance.charAt(i)) || distance.charAt(i) == '.')) i++;
        return number ? distance.substring(0, i) : distance.substring(i);
    }
}
