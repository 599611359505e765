package com.sytezo.gsyenterprisepro.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *    desc   : 文件选择、读取和打开
 */
public final class FileUtils {

    private FileUtils() {}

    /**
     * 选择任意文件的意图
     */
    public static Intent getFilePickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * Uri 转成文件：file:// 直接取路径，content:// 复制到缓存目录
     */
    public static File uriToFile(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file Uri already points to a real path, so no copy is made and the file is not checked
        // for existence.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Content Uris and any other scheme fall through to the copying path.
        return uriToFileQ(uri, context);
    }

    /**
     * Android 10 起只能经由 ContentResolver 读取，复制到应用缓存目录
     */
    public static File uriToFileQ(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        String name = null;
        // The query reads the provider's display name. A missing cursor, an empty cursor or an
        // exception leaves name null.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the column is absent, so the check avoids reading
                // a column that does not exist.
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // 没有名字时用时间戳
        }
        if (name != null) {
            // Keeping only the last path segment stops a name that contains slashes from placing
            // the copy outside the cache directory.
            name = new File(name).getName();
        }
        if (name == null) {
            // When no name is available, the current time in milliseconds becomes the file name,
            // with no extension.
            name = String.valueOf(System.currentTimeMillis());
        }
        // The copy goes straight into getCacheDir(). A file with the same name is overwritten,
        // because FileOutputStream truncates it.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null input stream from the resolver makes the method return null.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
            // The content is copied in 8 KB chunks until read returns -1, so the size of the
            // source does not matter.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file;
        } catch (Exception e) {
            // Any I/O or permission error returns null, and the caller cannot tell it apart from a
            // null Uri.
            return null;
        }
    }

    /**
     * 用其他应用打开文件
     */
    public static void openFile(File file, Context context) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        // The extension is lowercased before the lookup because MimeTypeMap keys are lowercase; no
        // extension or an unknown one gives a null type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
        // The authority is the package name plus .provider, and it must match a provider declared
        // in the manifest whose paths cover this file, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the chosen app open the content Uri, and NEW_TASK allows a
        // non-Activity Context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser Intent needs NEW_TASK as well, because it is the Intent actually started
        // from this context.
        context.startActivity(Intent.createChooser(intent, file.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
