/*
 * Downloads a URL into a file in the app cache on a background thread and mirrors progress in a
 * system notification. onPreExecute posts the notification, and doInBackground streams the body.
 * The listener gets a percentage for every chunk on the worker thread, while publishProgress fires
 * only when the percentage changes. onPostExecute reports an error for a null or empty path and
 * success otherwise. After cancel, onCancelled runs instead of onPostExecute.
 */
package com.pritania.module.iotui.updateutils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class OFDownloadTask extends AsyncTask<String, Integer, String> {

    public OFDownloadListener mListener;
    /**
     * This is set true when background work starts and false in onPostExecute or onCancelled.
     * UpdateUtil reads it to refuse a second download.
     */
    public boolean isDownLoading = false;
    public Context mContext;

    public OFNotificationHelper mNotificationHelper;

    public OFDownloadTask(Context context, int largeIcon, int smallIcon) {
        mNotificationHelper = new OFNotificationHelper(context, largeIcon, smallIcon);
        mContext = context;
    }

    public void setDownloadListener(OFDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void onPreExecute() {
        mNotificationHelper.createNotification();
    }

    @Override
    public String doInBackground(String... sUrl) {
        isDownLoading = true;
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection connection = null;
        // The caller must pass at least two arguments: the URL and then the file name inside the
        // cache directory.
        String url = sUrl[0];
        String filePre = sUrl[1];

        //在清除旧数据
        File bufferFile = new File(getCacheDirectory(mContext), filePre);
        if (bufferFile.exists()) {
            bufferFile.delete();
        }

        File file = new File(getCacheDirectory(mContext), filePre);

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream already opens the connection, so the later connect() has no further
            // effect. An HTTP error status usually throws IOException here, which leads to a null
            // result.
            input = connection.getInputStream();
            output = new FileOutputStream(file);
            connection.connect();

            // 4xx/5xx responses count as failure
            if (connection.getResponseCode() >= 400) {
                return null;
            }

            byte data[] = new byte[1024];
            // The length is -1 when the server gives no length. In that case the percentage stays
            // 0 for the whole download.
            int max = connection.getContentLength();
            double count = 0;
            int progress = 0;
            int len1 = 0;
            int currentProgress;

            while ((len1 = input.read(data)) != -1) {
                // allow canceling with back button
                if (isCancelled()) {
                    // Close streams and stop reading
                    connection.disconnect();
                    output.close();
                    input.close();
                    break;
                }
                output.write(data, 0, len1);
                output.flush();
                count += len1;
                // For example, 512000 bytes received of 1024000 gives 50.
                currentProgress = max > 0 ? (int) (100 * count / max) : 0;
                if (mListener != null) {
                    mListener.onDownloading(currentProgress);
                }
                // Only changes are published, so the notification is rebuilt at most once per
                // percentage step.
                if (currentProgress != progress) {
                    progress = currentProgress;
                    publishProgress(progress);
                }
            }

            connection.disconnect();

            try {
                output.close();
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
            // The file is made readable by everyone and writable by its owner, so an installer
            // outside the app can read it.
            changeFileMode(file.getPath());
            return file.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A null result after an exception makes onPostExecute show the error path.
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        // Progress arriving after cancel would otherwise redraw a notification that onCancelled
        // has just removed.
        if (isCancelled()) {
            return;
        }

        mNotificationHelper.progressUpdate(progress[0]);

    }

    @Override
    public void onPostExecute(String path) {
        isDownLoading = false;
        if (TextUtils.isEmpty(path)) {
            mNotificationHelper.showError();
            if (mListener != null) {
                mListener.onDownError();
            }
        } else {
            mNotificationHelper.completed();
            if (mListener != null) {
                mListener.onDownSucess(path);
            }
        }
    }

    @Override
    public void onCancelled(String s) {
        super.onCancelled(s);
        isDownLoading = false;
        // This clears the progress notification and shows no error notice.
        mNotificationHelper.completed();
        if (mListener != null) {
            mListener.onDownCancelled();
        }
    }

    /**
     * Uses the external cache when storage is mounted and falls back to internal cache if that is
     * missing or returns null.
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = context.getExternalCacheDir();
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    public boolean isDownLoading() {
        return isDownLoading;
    }

    /**
     * 更改文件的属性
     *
     * @param filePath 文件路径
     */
    public final void changeFileMode(String filePath) {
        File file = new File(filePath);
        file.setReadable(true, false);
        file.setWritable(true, true);
    }
}
