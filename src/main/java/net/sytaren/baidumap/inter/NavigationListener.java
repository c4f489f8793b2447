// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

/** Set by the route-plan view: starts navigation and leaves the plan. */
public interface NavigationListener {
    void startNavigation(boolean byVoice);

    void onExitRoutePlan();
}
