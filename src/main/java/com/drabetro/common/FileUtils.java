/*
 * Builds a shareable URI for a file and reads a whole stream into a byte array.
 */
package com.drabetro.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.*;

public class FileUtils {
    public static Uri getSupportFileUri(Context context, String authority, File file) {
        // From API 24 FileProvider gives a content URI; older versions get a plain file URI.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, authority, file) : Uri.fromFile(file);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Closes the caller's stream, even when a read throws.
        try (in) {
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
        }
        return out.toByteArray();
    }
}
