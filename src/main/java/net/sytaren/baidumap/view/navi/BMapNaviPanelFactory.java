// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.view.navi;

/** A host may supply its own car-screen navigation panel; the module's moto panel serves otherwise. */
public interface BMapNaviPanelFactory {
    IBMapNaviPanel createPanel(IBMapNaviController controller);
}
