package cn.torlato.tbk.utils;

import android.content.Context;
import android.os.Environment;

import cn.torlato.tbk.model.Notice;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache dirs (internal and external).
 */
public class DataCleanManager {

    /** Total size in bytes of a file or of everything below a dir. */
    public static long getCacheSize(File file) {
        // A null or missing file counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null on an I/O error; such a dir counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getCacheSize(child);
            }
        }
        return size;
    }

    /** Bytes as text: under 1 KB "0K", else KB / MB / GB with two decimals. */
    public static String getFormatSize(double size) {
        // Example: 1023 bytes gives "0K", 1536 bytes gives "1.50KB". Locale.US keeps the decimal
        // separator a dot.
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }

    /** Empties the cache dirs, then posts Notice 101 with the result (Boolean) and the context. */
    public static void cleanAllCache(Context context) {
        boolean success = deleteContents(context.getCacheDir());
        // External cache is only touched when storage is mounted; otherwise the result covers the
        // internal dir alone.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // &= evaluates both sides, so the external dir is emptied even if the internal one
            // failed.
            success &= deleteContents(context.getExternalCacheDir());
        }
        RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_CLEAN_CACHE, success, context));
    }

    /**
     * Empties dir but keeps dir itself. A null or non-dir argument counts as success with nothing
     * done.
     */
    private static boolean deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        boolean success = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A dir is emptied before its delete, since delete fails on a non-empty dir. &&
                // skips the delete if emptying failed; &= still goes on to the other children.
                success &= deleteContents(child) && child.delete();
            }
        }
        return success;
    }
}
