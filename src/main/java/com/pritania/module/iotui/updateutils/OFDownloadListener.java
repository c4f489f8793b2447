/*
 * Callbacks a download task reports: the saved file path on success, progress per chunk, an error,
 * or a cancellation.
 */
package com.pritania.module.iotui.updateutils;

public interface OFDownloadListener {
    void onDownSucess(String apkPath);

    void onDownloading(int progress);

    void onDownError();

    void onDownCancelled();
}
