/*
 * Static helpers for creating and deleting files and folders, measuring file and folder sizes,
 * preparing the app directory, resolving a Uri to a filesystem path and encoding a Bitmap as PNG
 * bytes. Size helpers return -1 when a path is not a file or a folder cannot be listed.
 */
package com.misatix.spellgroup.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.misatix.spellgroup.base.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 创建文件
     *
     * @param folderPath 文件夹路径
     * @param fileName   文件名
     * @return true 创建成功；false 创建失败
     */
    public static boolean createFile(String folderPath, String fileName) {
        // The path is folderPath, a separator, then fileName; the folder itself is not created
        // here.
        File file = new File(folderPath + File.separator + fileName);
        if (file.exists()) {
            Log.w(TAG, "新建文件失败：file.exist()=" + file.exists());
            return false;
        }
        try {
            // createNewFile throws IOException when the parent folder does not exist, which is
            // reported as false.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param file
     */
    public static boolean deleteFile(File file) {
        if (file.exists()) {
            // File.delete returns false for a directory that still has contents.
            boolean deleted = file.delete();
            Log.w(TAG, file.getName() + "删除结果：" + deleted);
            return deleted;
        } else {
            Log.w(TAG, "文件删除失败：文件不存在！");
            return false;
        }
    }

    /**
     * 创建文件夹
     *
     * @param folderPath 文件夹路径
     * @return
     */
    public static boolean createFolder(String folderPath) {
        File file = new File(folderPath);
        // mkdir creates only the last path level, returning false if the parent is missing or the
        // folder already exists.
        return file.mkdir();
    }

    /**
     * 获取文件或者文件夹的大小
     *
     * @param file
     */
    public static long getFileOrFolderSize(File file) {
        return file.isDirectory() ? getFolderSize(file) : getFileSize(file);
    }

    /**
     * 获取文件夹的大小
     *
     * @param file
     * @return
     */
    public static long getFolderSize(File file) {
        long size = 0;
        // listFiles returns null when the path is not a directory or cannot be read, which leads
        // to -1.
        File[] fileList = file.listFiles();
        if (fileList != null && fileList.length >= 0) {
            for (int i = 0; i < fileList.length; i++) {
                // 如果是文件则直接累加其大小（字节）
                if (fileList[i].isFile()) {
                    // Example: a folder holding files of 100 and 200 bytes and a subfolder with
                    // one 50-byte file totals 350.
                    size = size + getFileSize(fileList[i]);
                } else {
                    //递归读取文件夹大小
                    size = size + getFolderSize(fileList[i]);
                }
            }
            return size;
        } else {
            //无法列出文件时返回-1
            return -1;
        }
    }

    /**
     * 获取文件大小，不是文件时返回-1
     */
    public static long getFileSize(File file) {
        // length is only read for regular files; directories and missing paths give -1.
        return file.isFile() ? file.length() : -1;
    }

    /**
     * 根据路径获取文件大小
     *
     * @param path
     * @return
     */
    public static long getFileSize(String path) {
        // Unlike the File overload, this returns File.length directly, which is 0 for a missing
        // path.
        return new File(path).length();
    }

    //判断应用目录是否存在，不存在则用mkdirs()创建
    public static void createAppDir() {
        File file = new File(Constant.DIR_INFO.APP_DIR);
        if (file.exists()) {
            Logger.i("应用目录:已存在!");
        } else {
            // mkdirs also creates any missing parent folders.
            boolean created = file.mkdirs();
            if (created) {
                Logger.i("应用目录:" + file.getAbsolutePath() + "已创建!");
            } else {
                Logger.i("应用目录:创建失败!");
            }
        }
    }

    /**
     * 根据Uri获取文件的绝对路径
     * @param context
     * @param imageUri
     */
    public static String getFilePath(Context context, Uri imageUri) {
        // A null Uri yields null; so does a content Uri whose query returns no row or no DATA
        // column, or any other scheme.
        if (null == imageUri) {
            return null;
        }
        String data = null;
        String scheme = imageUri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null) {
            data = imageUri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = imageUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(imageUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed even when no row was found.
                cursor.close();
            }
        }
        return data;
    }

    public static byte[] getBytesByBitmap(Bitmap bitmap) {
        // The raw pixel byte count is only the buffer's starting capacity; the PNG output is
        // usually smaller.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getByteCount());
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

}
