/*
 * Measures and clears the internal and external cache directories by walking each tree
 * recursively. getFolderSize sums file lengths, and deleteDir removes children before the
 * directory itself. formatFileSize turns a byte count into B, KB, MB or GB with two decimals.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存大小和清理
 */
public final class CacheUtils {

    private CacheUtils() {}

    /**
     * 缓存目录（内部和外部）的总大小
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when shared storage is unavailable; getFolderSize
        // counts that as 0 and deleteDir as done.
        size += getFolderSize(context.getExternalCacheDir());
        return formatFileSize(size);
    }

    /**
     * 清除缓存目录
     */
    public static void clearAppCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return true;
        }
        // Children go first because File.delete removes only empty directories; the walk stops at
        // the first failure and returns false.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        // The cache directory itself is deleted as well as its contents.
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化单位，如 1536 得 1.50KB
     */
    public static String formatFileSize(long size) {
        double kiloByte = size / 1024d;
        if (kiloByte < 1) {
            // Below 1024 bytes the raw count is shown without decimals, so 1023 gives "1023B".
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            // Values round half up to two places; 5,242,880 bytes gives "5.00MB".
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
