// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.model;

import android.location.Location;

/** A group-ride member as the host pushes it: id, name, avatar URL and last position. */
public class GroupUserInfo {
    public Long userId;
    public String nickName;
    public String avatar;
    public Location location;

    @Override
    public String toString() {
        return "GroupUserInfo{" + userId + " " + nickName + "}";
    }
}
