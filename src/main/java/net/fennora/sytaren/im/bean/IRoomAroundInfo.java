package net.fennora.sytaren.im.bean;

/** Passed through the IM dispatchers unread; no member of it is called in the tree. */
public class IRoomAroundInfo {
}
