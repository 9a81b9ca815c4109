/*
 * Static helpers built on getRootPath. Every directory getter creates its folder on demand and
 * returns the path even if creation failed. The local gallery scan reads back the same front, rear
 * and third folder names that getCameraDir and checkCameraDir write, so the camera types match in
 * both directions. Stream helpers read the current camera from the application's DeviceSettingInfo
 * and use the shared client's address. Nothing is cached: each call goes to the file system or the
 * settings again.
 */
package com.lanrelix.dvt.jieli.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.lanrelix.dvt.base.DConstant;
import com.lanrelix.dvt.jieli.bean.DeviceDesc;
import com.lanrelix.dvt.jieli.bean.DeviceSettingInfo;
import com.lanrelix.dvt.jieli.bean.FileInfo;
import com.lanrelix.dvt.jieli.tool.ClientManager;
import com.lanrelix.dvt.jieli.ui.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 应用的公共方法：本地文件的目录和命名、本地相册的文件查询、设备文件的地址、
 * 实时流的分辨率档位、按设备保存的摄像头配置键。
 * <p>
 * 本地文件放在 应用根目录/[设备UUID]/[摄像头目录]/[Download|Record] 下，
 * 截图在 应用根目录/snap，转换后的视频在 应用根目录/converter。
 */
public class AppUtils {

    /**
     * These names are written as folder names and parsed back in collectFiles, so changing one
     * breaks the camera type of files already saved.
     */
    private static final String CAMERA_FRONT = "front";
    private static final String CAMERA_REAR = "rear";
    private static final String CAMERA_THIRD = "third";

    /** 分辨率档位 0、1、2 对应的宽高 */
    private static final int[][] RTS_RESOLUTIONS = {{640, 480}, {1280, 720}, {1920, 1080}};

    /**
     * Compared in lower case by endsWithAny, so ".MP4" also counts as a video.
     */
    private static final String[] VIDEO_SUFFIXES = {".mov", ".avi", ".mp4", ".ts", ".3gp", ".mkv"};
    private static final String[] PICTURE_SUFFIXES = {".jpg", ".jpeg", ".png", ".bmp", ".gif"};

    private static String now(String pattern) {
        // A new formatter for each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    private static String mkdirs(File dir) {
        // A failure is only logged; callers get the path either way and must not assume the
        // directory exists.
        if (!dir.exists() && !dir.mkdirs()) {
            Dbug.e("AppUtils", "create dir failed: " + dir);
        }
        return dir.getPath();
    }

    /**
     * 应用根目录：应用外部文件目录(没有时用内部文件目录)下以应用名命名的目录。
     */
    public static String getRootPath() {
        MainApplication app = MainApplication.getApplication();
        File base = app.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, so internal
        // storage is the fallback.
        if (base == null) base = app.getFilesDir();
        return mkdirs(new File(base, app.getAppName()));
    }

    /**
     * 应用根目录/uuid/cameraDir/folder，为 null 或空的一段略过，目录不存在时创建。
     */
    public static String splicingFilePath(String uuid, String cameraDir, String folder) {
        File dir = new File(getRootPath());
        // Null or empty parts are skipped: ("u", null, "Download") gives root/u/Download.
        for (String part : new String[]{uuid, cameraDir, folder}) {
            if (!TextUtils.isEmpty(part)) dir = new File(dir, part);
        }
        return mkdirs(dir);
    }

    public static String getSnapDir() {
        return mkdirs(new File(getRootPath(), DConstant.INSTANCE.getLOCAL_SNAP_ROOT()));
    }

    public static String getConverterDir() {
        return mkdirs(new File(getRootPath(), DConstant.INSTANCE.getLOCAL_CONVERTER_ROOT()));
    }

    /**
     * 摄像头类型(0 前、1 后、其余第三路)对应的本地目录名。
     */
    public static String getCameraDir(int cameraType) {
        // Every value other than 0 and 1, negatives included, maps to the third camera.
        if (cameraType == 0) return CAMERA_FRONT;
        if (cameraType == 1) return CAMERA_REAR;
        return CAMERA_THIRD;
    }

    /**
     * 设备文件下载到本地时放进的摄像头目录(按文件的 cameraType："0" 前、"1" 后、"2" 第三路)。
     */
    public static String checkCameraDir(FileInfo fileInfo) {
        // A null fileInfo or an unknown type falls back to the front folder.
        String type = fileInfo == null ? null : fileInfo.getCameraType();
        if ("1".equals(type)) return CAMERA_REAR;
        if ("2".equals(type)) return CAMERA_THIRD;
        return CAMERA_FRONT;
    }

    /**
     * 设备文件路径对应的摄像头类型："1" 后视(所在目录名以 B 结尾，例如 DCIMB)，其余 "0" 前视。
     */
    public static String getCameraType(String filePath) {
        if (TextUtils.isEmpty(filePath)) return "0";
        File parent = new File(filePath).getParentFile();
        String dirName = parent == null ? "" : parent.getName();
        // The folder name is compared in upper case, so a trailing "b" also means rear; a path
        // without a parent folder gives "0".
        return dirName.toUpperCase(Locale.ROOT).endsWith("B") ? "1" : "0";
    }

    /** 拍照保存的文件名，例如 IMG_20240101120000123.jpg */
    public static String getLocalPhotoName() {
        // Milliseconds are included, so two photos taken in the same second get different names.
        return "IMG_" + now("yyyyMMddHHmmssSSS") + ".jpg";
    }

    /**
     * 本地录像的文件名：类型 2(紧急录像)以 EVT 开头，其余以 VID 开头，接时间(为空时取当前时间)
     * 和摄像头类型，例如 VID_20240101120000_1.mov。
     */
    public static String createFilenameWidthTime(int type, String cameraType, String time, String suffix) {
        // The suffix must carry its own dot; type 2, no camera type, time "X" and ".mp4" give
        // EVT_X.mp4.
        StringBuilder name = new StringBuilder(type == 2 ? "EVT_" : "VID_");
        name.append(TextUtils.isEmpty(time) ? now("yyyyMMddHHmmss") : time);
        if (!TextUtils.isEmpty(cameraType)) name.append('_').append(cameraType);
        if (suffix != null) name.append(suffix);
        return name.toString();
    }

    /** 设备文件下载后的本地文件名：文件名，没有时取路径最后一段 */
    public static String getDownloadFilename(FileInfo fileInfo) {
        // fileInfo must not be null; only the name and path are read.
        if (!TextUtils.isEmpty(fileInfo.getName())) return fileInfo.getName();
        return new File(String.valueOf(fileInfo.getPath())).getName();
    }

    /** 下载录像 GPS 信息用的临时文件名 */
    public static String getTempGpsInfoName() {
        return "gps_info.tmp";
    }

    public static boolean bytesToFile(byte[] data, String path) {
        // Null data or an empty path returns false without touching the disk.
        if (data == null || TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if the folder can't be made, the write throws and
        // false is returned.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Dbug.e("AppUtils", "bytesToFile failed: " + e.getMessage());
            return false;
        }
    }

    /** 应用根目录所在存储的可用字节数 */
    public static long getAvailableExternalMemorySize() {
        // Usable space counts only the bytes this app may write on that volume.
        return new File(getRootPath()).getUsableSpace();
    }

    /** 设备上文件的 HTTP 地址，例如 http://192.168.1.1:8080/DCIM/1.jpg */
    public static String formatUrl(String ip, int port, String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        return "http://" + ip + ":" + port + "/" + p;
    }

    private static DeviceSettingInfo settingInfo() {
        return MainApplication.getApplication().getDeviceSettingInfo();
    }

    /** 当前摄像头的 RTSP 实时流地址 */
    public static String getRtspUrl() {
        // The stream path is the camera folder name of the current camera type, so a third camera
        // asks for /third.
        return "rtsp://" + ClientManager.getClient().getAddress() + ":554/"
                + getCameraDir(settingInfo().getCameraType());
    }

    /** 当前摄像头实时流的编码格式 */
    public static int getRtsFormat() {
        DeviceSettingInfo info = settingInfo();
        // Only camera type 1 uses the rear values; every other type, the third included, reads the
        // front ones.
        return info.getCameraType() == 1 ? info.getRearFormat() : info.getFrontFormat();
    }

    /** 当前摄像头实时流的分辨率档位 */
    public static int getStreamResolutionLevel() {
        DeviceSettingInfo info = settingInfo();
        return info.getCameraType() == 1 ? info.getRearLevel() : info.getFrontLevel();
    }

    /** 档位对应的 {宽, 高}，档位越界时取最近的一档 */
    public static int[] getRtsResolution(int level) {
        // The level is clamped, so 5 gives {1920, 1080} and -1 gives {640, 480}. A copy is
        // returned so callers can't change the table.
        int index = Math.max(0, Math.min(level, RTS_RESOLUTIONS.length - 1));
        return RTS_RESOLUTIONS[index].clone();
    }

    /** 宽高对应的档位：按高度取不超过它的最高一档 */
    public static int adjustRtsResolution(int width, int height) {
        // Only the height counts: 1280x800 gives level 1 because 800 ≥ 720, and any height below
        // 480 still gives level 0.
        int level = 0;
        for (int i = 0; i < RTS_RESOLUTIONS.length; i++) {
            if (height >= RTS_RESOLUTIONS[i][1]) level = i;
        }
        return level;
    }

    private static String uuidOf(Context context) {
        // Any context other than the application object falls back to the global application.
        MainApplication app = context instanceof MainApplication ? (MainApplication) context
                : MainApplication.getApplication();
        return app.getUUID();
    }

    /** 当前设备的后视摄像头是否在线的配置键 */
    public static String getRearCameraKey(Context context) {
        return "rear_camera_" + uuidOf(context);
    }

    /** 当前设备的第三路摄像头是否在线的配置键 */
    public static String getThirdCameraKey(Context context) {
        return "third_camera_" + uuidOf(context);
    }

    /** 设备连上后是否自动切到后视的配置键 */
    public static String getAutoRearCameraKey(String uuid) {
        return "auto_rear_camera_" + uuid;
    }

    /** 解析设备的 dev_desc.txt(JSON)，格式不对时为 null */
    public static DeviceDesc parseDeviceDescTxt(String descTxt) {
        if (TextUtils.isEmpty(descTxt)) return null;
        try {
            // Input is trimmed first; Gson reports bad JSON with runtime exceptions, which end up
            // as null here.
            return new Gson().fromJson(descTxt.trim(), DeviceDesc.class);
        } catch (RuntimeException e) {
            Dbug.e("AppUtils", "parseDeviceDescTxt failed: " + e.getMessage());
            return null;
        }
    }

    private static boolean endsWithAny(String name, String[] suffixes) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix)) return true;
        }
        return false;
    }

    /**
     * rootPath 下(含子目录)所有名为 dirName 的目录里的图片和视频。rootPath 不存在时为 null。
     * 摄像头类型取自文件所在的摄像头目录，创建时间取文件的修改时间(yyyyMMddHHmmss)。
     */
    public static List<FileInfo> queryAllLocalFileList(String rootPath, String dirName) {
        // Null means the root is missing; an existing root with no matches gives an empty list.
        if (TextUtils.isEmpty(rootPath)) return null;
        File root = new File(rootPath);
        if (!root.isDirectory()) return null;
        List<FileInfo> result = new ArrayList<>();
        collectFiles(root, dirName, result);
        return result;
    }

    private static void collectFiles(File dir, String dirName, List<FileInfo> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        // Only files directly inside a folder with exactly this name count, and every subfolder is
        // searched with the same test.
        boolean target = dir.getName().equals(dirName);
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, dirName, out);
            } else if (target) {
                boolean video = endsWithAny(child.getName(), VIDEO_SUFFIXES);
                // Files with neither a video nor a picture extension are skipped.
                if (!video && !endsWithAny(child.getName(), PICTURE_SUFFIXES)) continue;
                FileInfo info = new FileInfo();
                info.setPath(child.getPath());
                info.setName(child.getName());
                info.setSize(child.length());
                info.setVideo(video);
                info.setSource(1);
                // Files in "Record" get type 2; every other dirName gives type 1.
                info.setType("Record".equals(dirName) ? 2 : 1);
                // Fixed-width digits, so descSortWay can order by plain string comparison.
                info.setCreateTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                        .format(new Date(child.lastModified())));
                // The camera comes from the folder above dirName: root/u/rear/Download/a.jpg gives
                // "1", and an unknown folder gives "0".
                File cameraDir = dir.getParentFile();
                String camera = cameraDir == null ? "" : cameraDir.getName();
                info.setCameraType(CAMERA_REAR.equals(camera) ? "1" : CAMERA_THIRD.equals(camera) ? "2" : "0");
                out.add(info);
            }
        }
    }

    /** fileType 1 取图片，2 取视频 */
    public static List<FileInfo> selectTypeList(List<FileInfo> files, int fileType) {
        List<FileInfo> result = new ArrayList<>();
        if (files == null) return result;
        for (FileInfo info : files) {
            // fileType 2 keeps videos; any other value keeps non-videos.
            if ((fileType == 2) == info.isVideo()) result.add(info);
        }
        return result;
    }

    /** 按创建时间从新到旧排序(原地) */
    public static void descSortWay(List<FileInfo> files) {
        if (files == null) return;
        Collections.sort(files, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo o1, FileInfo o2) {
                // A null time sorts as "", so it comes after every real time.
                String t1 = o1.getCreateTime() == null ? "" : o1.getCreateTime();
                String t2 = o2.getCreateTime() == null ? "" : o2.getCreateTime();
                return t2.compareTo(t1);
            }
        });
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Rounded to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
