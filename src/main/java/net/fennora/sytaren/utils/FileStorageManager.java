// Written from its callers (the IM recorder and the Baidu map module; the class is not in the tree).
package net.fennora.sytaren.utils;

import java.io.File;

import net.fennora.sytaren.common.base.MainApplication;

public class FileStorageManager {
    /** The folder of recorded voice files (the app's files/record, or the temp folder without the host app). */
    public static File getRecordDir() {
        MainApplication app = MainApplication.getInstance();
        File dir = app != null ? new File(app.getFilesDir(), "record") : new File(System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        return dir;
    }

    /** Where the Baidu map module keeps its downloaded resources (custom map styles). */
    public static String getBaiduResourceDir() {
        File dir = new File(MainApplication.getInstance().getFilesDir(), "baidu");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
