/*
 * Runs an in-app update: it starts an OFDownloadTask, shows a LoadProgressDialog, and on success
 * opens the downloaded APK through a FileProvider URI. showDownloadNofi ignores calls while a
 * download runs, then links task, dialog and a listener. That listener moves the dialog's
 * progress, closes it, and reports to DownloadCallBack. Cancelling from the dialog goes through
 * the nested CallBack, which stops the task and reports an error.
 */
package com.pritania.module.iotui.updateutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.pritania.module.iotui.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateUtil {
    public UpdateUtil instance = null;
    public LoadProgressDialog progressDialog;
    public OFDownloadTask task;
    public DownloadCallBack mDownloadCallBack;

    public UpdateUtil(DownloadCallBack callBack) {
        mDownloadCallBack = callBack;
    }

    /**
     * Holds UpdateUtil weakly so the dialog's listener does not keep it alive.
     */
    public static final class CallBack implements LoadProgressDialog.CallBack {
        public final WeakReference<UpdateUtil> weakReference;

        public CallBack(UpdateUtil updateUtil) {
            weakReference = new WeakReference<>(updateUtil);
        }

        @Override
        public void downloadCancel() {
            UpdateUtil updateUtil = weakReference.get();
            // Only a running task is cancelled. A tap after the task has finished or before it
            // starts does nothing.
            if (updateUtil.task != null && updateUtil.task.getStatus() == AsyncTask.Status.RUNNING) {
                // Passing true interrupts the worker thread as well as flagging the task as
                // cancelled.
                updateUtil.task.cancel(true);
                updateUtil.progressDialog.dismiss();
                updateUtil.mDownloadCallBack.downloadError();
            }
        }
    }

    /***
     * 更新
     * @param application 未使用
     * @param context 调用页面上下文
     * @param provider  provider
     * @param downloadUrl 下载路径
     */
    public void showDownloadNofi(Context application, Context context, String provider, String downloadUrl) {
        // A second call during a download returns at once instead of starting a parallel one.
        if (task != null && task.isDownLoading()) {
            return;
        }
        task = new OFDownloadTask(context, android.R.drawable.stat_sys_download, R.drawable.iotui_ic_small_notification);
        // The APK is always written as "update.apk" in the cache directory, replacing any earlier
        // copy.
        task.execute(downloadUrl, "update.apk");
        progressDialog = new LoadProgressDialog(context, new CallBack(this));
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        task.setDownloadListener(new OFDownloadListener() {
            @Override
            public void onDownSucess(String apkPath) {
                progressDialog.dismiss();
                mDownloadCallBack.downloadSucess();
                // The application context is used, and update adds FLAG_ACTIVITY_NEW_TASK so it
                // can start an activity from it.
                update(context.getApplicationContext(), provider, apkPath);
            }

            @Override
            public void onDownloading(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onDownError() {
                progressDialog.dismiss();
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
                builder.setMessage("文件下载失败！")
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {

                                dialog.dismiss();
                                mDownloadCallBack.downloadError();

                            }
                        })
                        .show();
            }

            @Override
            public void onDownCancelled() {
                // Clearing the task lets the next showDownloadNofi call start fresh.
                task = null;
            }
        });

    }

    /***
     * 安装App
     * @param context 上下文
     * @param provider FileProvider的authority
     * @param filePath 本地路径  一般为下载完后的apk存储路径
     */
    public static void update(Context context, String provider, String filePath) {
        // An empty or null path ends the call without opening anything.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        try {
            file.setReadable(true, false);
            file.setWritable(true, true);
        } catch (Exception e) {
            //ignore
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The provider authority must belong to a declared FileProvider whose paths cover the
        // cache file. Otherwise getUriForFile throws.
        Uri uriForFile = FileProvider.getUriForFile(context, provider, file);
        // 授予临时读取权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The APK MIME type routes the view intent to the system package installer.
        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        try {
            // A failure to start the installer is printed and swallowed, so callers get no signal.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DownloadCallBack {
        void downloadSucess();

        void downloadError();
    }
}
