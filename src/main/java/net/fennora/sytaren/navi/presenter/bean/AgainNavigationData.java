package net.fennora.sytaren.navi.presenter.bean;

/** Data for resuming a finished navigation; no caller in the tree reads a member of it. */
public class AgainNavigationData {
}
