package com.rilixtech.pujisyukur.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Convert a uri to a file path. A uri from the image chooser
     * usually starts with content://media, other uris usually
     * start with file:///
     *
     * @param context context used to query the content resolver
     * @param uri     return from image chooser
     * @return file path based on uri
     */
    public static String uriToFilePath(Context context, String uri) {
        String filePath = null;
        // A uri with no scheme gives a null scheme and throws a NullPointerException here.
        if (Uri.parse(uri).getScheme().equals("content")) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(Uri.parse(uri),
                    filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                // Takes the first row's path; the scheme is content, so the file branch below
                // leaves it as it is.
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }

        // A content uri with no row, or any uri other than content or file, returns null.
        if (Uri.parse(uri).getScheme().equals("file")) {
            filePath = Uri.parse(uri).getPath();
        }

        return filePath;
    }

    public static Bitmap imageFilePathToBitmap(Context context, String imageFilePath) {
        InputStream in = null;
        Bitmap bmp = null;

        // These bounds-only options are never passed to decodeStream, so the full bitmap is
        // decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            in = new FileInputStream(imageFilePath);
            bmp = BitmapFactory.decodeStream(in, null, null);
            in.close();
        } catch (IOException ex) {
            // A missing file logs a warning and returns null.
            Log.w(TAG, ex.getMessage());
        }

        return bmp;
    }
}
