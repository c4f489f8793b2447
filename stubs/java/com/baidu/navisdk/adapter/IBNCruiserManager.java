// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

public interface IBNCruiserManager {
    boolean isCruiserStarted();

    void stopCruise();
}
