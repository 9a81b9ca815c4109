/*
 * Static helpers for local files. They format byte sizes, move files and directory trees, delete
 * recursively, guess a MIME type from the extension, and register images or videos with
 * MediaStore. moveDirectory is built on moveFile for each file and on deleteFile for the final
 * removal of the source tree.
 */
package com.lanrelix.dvt.jieli.util;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;

public class FileUtil {

    /***
     * 格式化文件大小的单位
     */
    public static String getFormatSize(double size) {
        // The size is divided by 1024 until it falls below the next unit. For example, 1536 gives
        // 1.5 KB, returned as "1.50KB", while 512 stays below 1 KB and returns "512.0Byte".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString gives the decimal text of the value, which is then rounded half-up
            // to two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 移动单个文件
     */
    public static boolean moveFile(String sourceFilePath, String destFilePath) {
        // destFilePath names a directory, created if it is missing, and the file keeps its name.
        // For example, moveFile("/a/x.jpg", "/b") renames it to "/b/x.jpg", and the result is
        // whatever renameTo reports.
        File srcFile = new File(sourceFilePath);
        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }
        File destFile = new File(destFilePath);
        if (!destFile.exists()){
            if (!destFile.mkdirs()) {
                return false;
            }
        }
        File file = new File(destFilePath + File.separator + srcFile.getName());
        return srcFile.renameTo(file);
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        // Children are deleted first, depth-first, and their results are ignored. The return value
        // is only whether this top-level delete succeeded, which it cannot do while a child
        // remains.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (null != files && files.length > 0) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        return file.delete();
    }

    /***
     * 获取 文件的 MIME 类型
     */
    public static String getMIMEType(String filename) {
        //文件扩展名
        String extname = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
        // extname is the text after the last dot, in lower case; a name with no dot uses the whole
        // name.
        if (extname.equals("apk")) {
            return "application/vnd.android.package-archive";
        }
        return ((extname.equals("mp4") || extname.equals("avi") || extname.equals("3gp") || extname.equals("rmvb")) ? "video" :
                (extname.equals("m4a") || extname.equals("mp3") || extname.equals("mid") ||
                        extname.equals("xmf") || extname.equals("ogg") || extname.equals("wav")) ? "audio" :
                        (extname.equals("jpg") || extname.equals("gif") ||
                                extname.equals("png") || extname.equals("jpeg") || extname.equals("bmp")) ? "image" :
                                (extname.equals("txt") || extname.equals("log")) ? "text" :
                                        "*") + "/*";
    }

    /**
     * 视频文件是否为avi格式
     */
    public static boolean isAvi(String path) {
        // The same extension extraction is used, so "A.AVI" counts as avi because the comparison
        // ignores case.
        String extname = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
        return extname.equals("avi");
    }

    /**
     * 移动文件夹
     */
    public static boolean moveDirectory(String sourceDirName, String destDirName) {
        // Entries are moved one at a time, and the first failure returns false, leaving part of
        // the tree moved. An empty source only has its destination created and is then deleted.
        File srcDir = new File(sourceDirName);
        if (!srcDir.exists() || !srcDir.isDirectory()) {
            return false;
        }
        File destDir = new File(destDirName);
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                return false;
            }
        }
        File[] sourceFiles = srcDir.listFiles();
        boolean result = false;
        if (null != sourceFiles) {
            for (File file : sourceFiles) {
                if (file.isFile()) {
                    result = moveFile(file.getAbsolutePath(), destDir.getAbsolutePath());
                } else if (file.isDirectory()) {
                    // A subdirectory is moved into a subdirectory of the same name under the
                    // destination, recursively.
                    result = moveDirectory(file.getAbsolutePath(), destDir.getAbsolutePath() + File.separator + file.getName());
                }
                if (!result) {
                    Log.e("FileUtil", "move file failed.");
                    return false;
                }
            }
        }
        return deleteFile(srcDir);
    }

    /**
     * 添加多媒体文件到数据库
     */
    public static void notificationGallery(File file, Context context, boolean isVideo) {
        // A null context does nothing. Every other call inserts a row with no check of the result.
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // One timestamp fills both the modified and the added columns.
        long time = System.currentTimeMillis();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time);
        values.put(MediaStore.MediaColumns.DATE_ADDED, time);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // isVideo picks the table and a fixed MIME type, "video/mp4" or "image/jpeg", whatever the
        // file's real extension.
        if (!isVideo) {
            values.put(MediaStore.Images.Media.DESCRIPTION, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            values.put(MediaStore.Video.Media.DESCRIPTION, file.getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            context.getApplicationContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
