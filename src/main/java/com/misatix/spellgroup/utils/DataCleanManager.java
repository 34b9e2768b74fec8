/*
 * Measures and empties the app's internal and external cache directories, both taken from
 * cacheDirs. A null external cache directory, which getExternalCacheDir can return, is skipped.
 * getTotalCacheSize sums FileUtils.getFolderSize, counts negative results as zero, and formats
 * megabytes with up to two decimals; for example, 1,310,720 bytes gives "1.25M".
 */
package com.misatix.spellgroup.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清除
 */
public class DataCleanManager {

    //缓存大小，以M为单位，如"1.25M"
    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            if (dir != null && dir.exists()) {
                size += Math.max(0, FileUtils.getFolderSize(dir));
            }
        }
        return new DecimalFormat("0.##").format(size / 1024.0 / 1024.0) + "M";
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            if (dir != null) {
                // Only the contents are removed; the cache directories themselves stay in place.
                deleteContents(dir);
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a non-directory or an unreadable one, which ends the walk for
        // that path.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are removed first because File.delete fails on a directory that is not
                // empty.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
