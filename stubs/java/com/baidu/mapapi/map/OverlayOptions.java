// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
