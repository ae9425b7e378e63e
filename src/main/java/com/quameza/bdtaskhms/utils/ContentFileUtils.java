/*
 * Names the copy after the content's display name, falls back to the Uri's last path segment, and
 * then streams the bytes into a file of that name in the cache directory.
 */
package com.quameza.bdtaskhms.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies what a content Uri points at into the app's cache, so it can be read and uploaded as a
 * File. Returns null when the content can't be read.
 */
public class ContentFileUtils {

    public static File getFileFromUri(Context context, Uri uri) {
        String name = "upload";
        // A failed or empty name lookup is ignored and the default name carries on.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        if (name.equals("upload") && uri.getLastPathSegment() != null) {
            // getName keeps only the last part, so a segment "docs/report.pdf" gives "report.pdf"
            // and the copy stays directly in the cache directory.
            name = new File(uri.getLastPathSegment()).getName();
        }
        // A cached file with the same name is overwritten, so two uploads that share a name share
        // one file.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies 8 KB at a time until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (Exception e) {
            // Any failure ends here as null, including a null stream from the resolver, which
            // fails at read.
            return null;
        }
    }
}
