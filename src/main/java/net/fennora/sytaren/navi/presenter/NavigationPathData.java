package net.fennora.sytaren.navi.presenter;

/** Navigation data handed to the navigation callbacks; no caller in the tree reads a member of it. */
public class NavigationPathData {
}
