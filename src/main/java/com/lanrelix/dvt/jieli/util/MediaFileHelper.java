/*
 * Adds videos and photos to the system media library. On Android Q and later, it inserts a
 * MediaStore row under Movies or Pictures and writes the file's bytes, or a compressed Bitmap,
 * into that row. On earlier versions, it writes a Bitmap to disk when one is given, then has
 * SingleMediaScanner scan the path. Directory paths are scanned recursively. copyFile is shared by
 * the video and file-based photo inserts and closes both streams.
 */
package com.lanrelix.dvt.jieli.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public class MediaFileHelper {
    private static final String tag = "MediaFileHelper";

    /**
     * 保存视频到系统媒体库
     *
     * @param context 当前上下文
     * @param path    视频文件路径
     */
    public static void insertVideoToMediaStore(Context context, String path) {
        // On Q and later, the bytes are copied into a new MediaStore entry; older versions only
        // register the existing file through a scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insertMediaStore(context, new File(path));
        } else {
            startMediaScanner(context, path);
        }
    }

    /**
     * The same as insertVideoToMediaStore: on Q and later the file's bytes go into a new Movies
     * entry, which then stops being pending.
     */
    public static void notifyVideoToMediaStore(Context context, String path) {
        insertVideoToMediaStore(context, path);
    }

    /**
     * Empty or missing paths are logged and ignored. A file gets one scanner connection, and a
     * directory recurses into every entry, including nested directories.
     */
    public static void startMediaScanner(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            Dbug.e(tag, "File path is null");
            return;
        }
        File videoFile = new File(path);
        if (!videoFile.exists()) {
            Dbug.e(tag, "File not exist");
            return;
        }

        if (videoFile.isFile()) {
            new SingleMediaScanner(context, videoFile.getAbsolutePath());
            return;
        }

        File[] files = videoFile.listFiles();
        if (files == null) {
            Dbug.e(tag, "Files is null");
            return;
        }

        for (File file : Objects.requireNonNull(videoFile.listFiles())) {
            if (file == null) {
                continue;
            }
            startMediaScanner(context, file.getAbsolutePath());
        }
    }

    /**
     * The row is inserted with IS_PENDING set to 1 while bytes are copied, then set back to 0
     * below.
     */
    private static void insertMediaStore(Context context, File videoFile) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        if (videoFile == null) {
            Dbug.e(tag, "Video File is null");
            return;
        }

        String filename = videoFile.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        values.put(MediaStore.Video.Media.TITLE, filename);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());

        // MIME comes from the last extension: "clip.mov" gives "video/mov". A name with no dot, or
        // only a leading dot such as ".clip", gives "video/mp4".
        String suffix = "mp4";
        int dotIndex = filename.lastIndexOf('.');
        if (dotIndex > 0) {
            suffix = filename.substring(dotIndex + 1);
        }
        String mimeType = "video/" + suffix;
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        // DATE_ADDED is in seconds, while DATE_TAKEN is in milliseconds.
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.IS_PENDING, 1);
        Uri collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        ContentResolver resolver = context.getContentResolver();
        Uri item = resolver.insert(collection, values);

        try {
            OutputStream out = resolver.openOutputStream(item, "w");
            if (out == null) {
                Dbug.e(tag, "OutputStream is null");
                return;
            }
            copyFile(videoFile, out);

            // The same ContentValues object is emptied so the update changes only IS_PENDING; the
            // Images constant names the same MediaColumns column as Video's.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(item, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertPhotoToMediaStore(Context context, String filePath, byte[] jpegData) {
        if (jpegData != null) {
            // decodeByteArray returns null for undecodable data; that null is passed on and logged
            // by the next overload.
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
            insertPhotoToMediaStore(context, filePath, bitmap);
        } else {
            Dbug.e(tag, "Jpeg data is null");
        }
    }

    public static void insertPhotoToMediaStore(Context context, File photoFile, Bitmap bitmap) {
        String filePath = photoFile.getAbsolutePath();
        insertPhotoToMediaStore(context, filePath, bitmap);
    }

    /**
     * Before Q, the Bitmap is first written to filePath as a JPEG, and then that path is scanned.
     */
    public static void insertPhotoToMediaStore(Context context, String filePath, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insertPhoto(context, new File(filePath), bitmap);
        } else {
            savePhotoToFile(context, bitmap, filePath);
            startMediaScanner(context, filePath);
        }
        if (bitmap == null) {
            Dbug.e(tag, "insertPhotoToMediaStore bitmap is null");
        }
    }

    /**
     * The directory is the text before the last '/'. A path without '/' makes substring throw,
     * which is caught and returns false. The Bitmap is always written as a JPEG at quality 100.
     */
    private static boolean savePhotoToFile(Context context, Bitmap bitmap, String filePath) {
        try {
            int lastSlashIndex = filePath.lastIndexOf('/');
            String dirPath = filePath.substring(0, lastSlashIndex);

            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File imageFile = new File(filePath);
            FileOutputStream fos = new FileOutputStream(imageFile);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            return true;
        } catch (Exception e) {
            Dbug.e("savePhotoToFile", "保存失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 保存照片到系统媒体库
     *
     * @param context 当前上下文
     * @param path    照片文件路径
     */
    public static void insertPhotoToMediaStore(Context context, String path) {
        // On Q and later the file's bytes are copied into a new Pictures row with name and MIME
        // type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insertPhoto(context, new File(path));
        } else {
            startMediaScanner(context, path);
        }
    }

    /**
     * Copies the existing file's bytes into a new Pictures row. The MIME type is "image/" plus the
     * extension, so "a.jpg" gives "image/jpg"; without an extension, it falls back to "jpg".
     */
    private static void insertPhoto(Context context, File photoFile) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        if (photoFile == null) {
            Dbug.e(tag, "Photo File is null");
            return;
        }

        String filename = photoFile.getName();
        try {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, photoFile.getName());
            String suffix = "jpg";
            int dotIndex = filename.lastIndexOf('.');
            if (dotIndex > 0) {
                suffix = filename.substring(dotIndex + 1);
            }
            String mimeType = "image/" + suffix;
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri item = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            copyFile(photoFile, contentResolver.openOutputStream(item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存Bitmap格式photo数据到系统媒体库
    private static void insertPhoto(Context context, File photoFile, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        if (photoFile == null) {
            Dbug.e(tag, "Photo File is null");
            return;
        }

        String filename = photoFile.getName();
        try {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, photoFile.getName());
            String suffix = "jpg";
            int dotIndex = filename.lastIndexOf('.');
            if (dotIndex > 0) {
                suffix = filename.substring(dotIndex + 1);
            }
            String mimeType = "image/" + (suffix.equalsIgnoreCase("jpg") ? "jpeg" : suffix);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream outputStream = contentResolver.openOutputStream(uri);
            if (suffix.equalsIgnoreCase("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans one path per instance. The constructor connects, the connect callback starts the scan,
     * and completion disconnects.
     */
    static class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private final MediaScannerConnection mMs;
        private final String mFilePath;

        public SingleMediaScanner(Context context, String filePath) {
            mFilePath = filePath;
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            mMs.scanFile(mFilePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }
    }

    /** Copies the file's bytes to out, then closes both streams. */
    private static void copyFile(File file, OutputStream out) throws IOException {
        FileInputStream in = new FileInputStream(file);
        byte[] buff = new byte[8 * 1024];
        int read;
        // Uses an 8 KB buffer and stops when read returns -1 at end of file.
        while ((read = in.read(buff)) > 0) {
            out.write(buff, 0, read);
        }
        out.close();
        in.close();
    }
}
