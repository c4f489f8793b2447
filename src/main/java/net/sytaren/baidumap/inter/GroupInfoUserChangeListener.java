// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

import android.location.Location;

public interface GroupInfoUserChangeListener {
    void onGroupUserChange();

    void updateGroupMark(Location location, String avatar, long accountId, boolean isCameraExist);

    void seeAll(boolean isFormPhone);

    void exitSeeAll(boolean isFormPhone);
}
