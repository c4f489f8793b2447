// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.theme;

public enum ThemeType {
    LIGHT, DARK
}
