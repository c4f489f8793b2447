/*
 * Makes a bundled map style file available by path. It copies the asset from customConfig/ into
 * the Baidu resource directory and returns the absolute path. It skips the copy when a file of
 * that name exists and its MD5 matches the hash stored after the last copy. The path is cached in
 * a static field shared by every call and is reset to null when copying fails, so the caller gets
 * null on failure.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;

public class MapResourceUtils {

    public static final String TAG = "MapResourceUtils";
    private static String customStyleFilePath;
    private static final String KEY_RESOURCE_MD5 = "baidu_resource_md5";

    public static final String CUSTOM_FILE_NAME_GRAY = "081e6d594545b73aa0733c09a4509c45.sty";


    public static String getCustomStyleFilePath(Context mContext , String customStyleFileName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            String oldMd5 = SpUtil.getString(mContext, KEY_RESOURCE_MD5, "");
            File customStyleFile = new File(
                    FileStorageManager.getBaiduResourceDir(), customStyleFileName);
            // A missing file, or one whose hash differs from the stored one because it was changed
            // on disk, forces a fresh copy from the assets.
            if (customStyleFile.exists() && oldMd5.equals(MD5Utils.getFileMD5(customStyleFile))) {
                L.d(TAG, "custom style file is already exist");
                if (customStyleFilePath == null) {
                    customStyleFilePath = customStyleFile.getAbsolutePath();
                }

                return customStyleFilePath;
            }
            inputStream = mContext.getAssets().open("customConfig/" + customStyleFileName);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // Reads the asset in 8 KB chunks until read returns -1, so the whole asset is in
            // memory before the target file is touched.
            while ((n = inputStream.read(chunk)) != -1) {
                bytes.write(chunk, 0, n);
            }
            byte[] buffer = bytes.toByteArray();
            int read = buffer.length;
            L.d(TAG, "read buffer size:" + read);
            customStyleFilePath = customStyleFile.getAbsolutePath();
            // The old file is deleted first so that createNewFile starts from an empty file; both
            // boolean results are only logged.
            if (customStyleFile.exists()) {
                L.d(TAG, "delete custom style file:" + customStyleFile.delete());
            }

            boolean create = customStyleFile.createNewFile();
            L.d(TAG, "create custom style file: " + create);
            outputStream = new FileOutputStream(customStyleFile);
            outputStream.write(buffer);
            outputStream.flush();

            // The hash is taken from the written file after flush, and it is the value the next
            // call compares against.
            SpUtil.put(mContext, KEY_RESOURCE_MD5, MD5Utils.getFileMD5(customStyleFile));

            L.d(TAG, "custom style file copy success");
        } catch (IOException e) {
            Log.e("CustomMapDemo", "Copy custom style file failed", e);

            // Clearing the cached path makes this call return null, even if an earlier call had
            // succeeded.
            customStyleFilePath = null;
        } finally {
            // Both streams are closed whether or not the copy succeeded; a failure to close is
            // only logged and does not change the returned path.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e("CustomMapDemo", "Close stream failed", e);
            }
        }
        return customStyleFilePath;
    }


}
