/*
 * Downloads a file with FileDownloader to a fixed path under the app directory and opens the
 * system package installer on it when the download completes. crateFileDownloader saves the
 * context that the shared listener later uses for toasts and for starting the installer, so it
 * must run before any callback. Most callbacks also store the reporting task in
 * fileDownloaderTask.
 */
package com.misatix.spellgroup.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.misatix.spellgroup.base.Constant;

import java.io.File;

/**
 *  Description : 下载工具
 */

public class Downloadutils {
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static Downloadutils instance = new Downloadutils();

    private Downloadutils() {
    }

    public static Downloadutils getInstance() {
        return instance;
    }

    /**
     * Holds the task from the most recent pending, progress, paused, completed or error callback.
     */
    private BaseDownloadTask fileDownloaderTask;

    /**
     * Replaced on every crateFileDownloader call, so the listener's toasts and install intent use
     * the context from the latest download request.
     */
    private Context mContext;

    private static final String TAG = "Downloadutils";

    private void setContext(Context context) {
        this.mContext = context;
    }

    public void crateFileDownloader(Context mContext, String url) {
        // FileDownloader must be set up with a context before getImpl is used.
        FileDownloader.setup(mContext);
        this.mContext = mContext;
        // Every download is written to the same "update/pintuan.apk" path, so a second request for
        // the same URL while one is queued reaches warn instead.
        FileDownloader.getImpl().create(url)
                .setPath(Constant.DIR_INFO.APP_DIR + File.separator + "update/pintuan.apk")
                .setListener(fileDownloader)
                .start();
    }

    private FileDownloadListener fileDownloader = new FileDownloadLargeFileListener() {
        @Override
        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            // Sizes are divided by 1024 twice in integer arithmetic, so 1,500,000 bytes logs as 1
            // M and anything under 1 MiB logs as 0.
            Log.e(TAG, "pending---已经进入下载队列----总大小：" + totalBytes / 1024 / 1024 + "-----剩余----" + soFarBytes / 1024 / 1024 + "M");
            fileDownloaderTask = task;
        }

        @Override
        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            Log.e(TAG, "progress--下载进度回调--总大小：" + totalBytes / 1024 / 1024 + "-----剩余----" + soFarBytes / 1024 / 1024 + "M");
            fileDownloaderTask = task;
        }

        @Override
        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            Log.e(TAG, "paused---暂停下载----总大小：" + totalBytes / 1024 / 1024 + "-----剩余----" + soFarBytes / 1024 / 1024 + "M");
            fileDownloaderTask = task;

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            Log.e(TAG, "completed------下载完成-----apk路径---" + task.getPath());
            fileDownloaderTask = task;
            // Runs on completion with the path the task actually saved to.
            installAPK(task.getPath());
        }

        private void installAPK(String path) {
            File apkFile = new File(path);
            if (!apkFile.exists()) {
                ToastUtil.showShort(mContext, "找不到APK路径");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start even when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, "com.liulishuo.filedownloader.provider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            // This MIME type routes the intent to the package installer.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            mContext.startActivity(intent);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            Log.e(TAG, "error----下载错误---" + e.getMessage());
            fileDownloaderTask = task;
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // No task is stored here; the duplicate is only logged and shown to the user.
            Log.e(TAG, "warn----在下载队列中(正在等待/正在下载)已经存在相同下载连接与相同存储路径的任务");
            ToastUtil.showShort(mContext, "已经存在相同下载连接与相同存储路径的任务请清空重新下载");
        }
    };
}
