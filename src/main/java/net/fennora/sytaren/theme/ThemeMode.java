// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.theme;

/** The map's day/night choice: follow the time of day, always light, always dark. */
public enum ThemeMode {
    AUTO, LIGHT, DARK
}
