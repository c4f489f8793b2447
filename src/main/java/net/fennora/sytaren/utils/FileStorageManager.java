// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.utils;

import net.fennora.sytaren.common.base.MainApplication;

import java.io.File;

public final class FileStorageManager {
    private FileStorageManager() {
    }

    /** Where the map module keeps its downloaded resources (custom map styles). */
    public static String getBaiduResourceDir() {
        File dir = new File(MainApplication.getInstance().getFilesDir(), "baidu");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
