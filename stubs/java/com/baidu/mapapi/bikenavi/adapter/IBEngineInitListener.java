// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
