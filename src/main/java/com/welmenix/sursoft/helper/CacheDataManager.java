/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively. The size is the sum of all file lengths, formatted in K, M or G. Clearing deletes
 * everything inside each directory but keeps the directories themselves.
 */
package com.welmenix.sursoft.helper;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 *    desc   : 应用缓存（内部缓存目录和外部缓存目录）的大小计算和清除
 */
public final class CacheDataManager {

    private CacheDataManager() {}

    /**
     * 缓存总大小，如 "0K"、"1.25M"
     */
    public static String getTotalCacheSize(Context context) {
        // The external cache directory can be null, and getFolderSize counts null as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        double kb = size / 1024.0;
        // For example, 3,500,000 bytes is about 3418 KB, which is not below 1024, so it becomes
        // 3.34M; empty caches give "0K".
        if (kb < 1024) {
            // Locale.US keeps a dot as the decimal separator.
            return String.format(Locale.US, "%.0fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fG", mb / 1024);
    }

    /**
     * 清除缓存目录里的全部内容
     */
    public static void clearAllCache(Context context) {
        deleteContent(context.getCacheDir());
        deleteContent(context.getExternalCacheDir());
    }

    private static void deleteContent(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // A directory is emptied first because File.delete does not remove a directory
                // that still has entries.
                deleteContent(file);
                file.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or a directory that cannot be listed, so such an
        // entry counts its own length.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }
}
