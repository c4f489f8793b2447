/*
 * Declares an empty public final class with no fields or methods.
 */
package net.sytaren.baidumap.utils;

public final class BdNaviNoticeManager$$ExternalSyntheticApiModelOutline0 {
}
