/*
 * Moves the app's folder from the shared external storage root into the app-specific external
 * files directory, running the move on a pooled thread and reporting progress through
 * OnMoveFileListener. getInstance builds one shared object whose constructor fixes both paths.
 * Callers can check isNeedMoveFiles and then call moveDirectory. Argument and state errors are
 * reported at once on the caller's thread, while start, finish and I/O errors from the worker are
 * posted to the main looper. destroy shuts the pool down and clears the singleton, so the next
 * getInstance builds a fresh object.
 */
package com.lanrelix.dvt.jieli.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lanrelix.dvt.jieli.ui.MainApplication;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;

public class StorageHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile StorageHelper instance;
    private SoftReference<Context> mContextReference;
    private ExecutorService mExecutors;
    private final String mOriginalPath;
    /**
     * Falls back to mOriginalPath when no app-specific external directory exists;
     * moveDirectory(listener) then fails with ERR_PATH_NO_CHANGE instead of moving.
     */
    private String mTargetPath;

    public interface OnMoveFileListener {
        int ERR_INVALID_ARGS = 1;
        int ERR_PATH_NO_CHANGE = 2;
        int ERR_SRC_PATH_NOT_EXIST = 3;
        int ERR_CREATE_THREAD = 4;
        int ERR_IO_EXCEPTION = 5;

        /**
         * 开始移动
         *
         * @param oldPath 老地址 ， 新地址
         */
        void onMoveStart(String oldPath, String newPath);

        /**
         * 移动完成
         *
         * @param newPath 新地址
         */
        void onMoveFinish(String newPath);

        /**
         * 移动错误回调
         *
         * @param errorId 错误ID
         * @param errorMessage 错误信息
         */
        void onMoveError(int errorId, String errorMessage);
    }

    /**
     * Both paths end in the application name, so a move only changes the parent directory, for
     * example from the external storage root to the app's own external files directory.
     */
    private StorageHelper() {
        Context context = MainApplication.getApplication();
        mContextReference = new SoftReference<>(context);
        mOriginalPath = Environment.getExternalStorageDirectory().getPath() + File.separator + MainApplication.getApplication().getAppName();
        mTargetPath = mOriginalPath;
        if (context.getExternalFilesDir(null) != null) {
            mTargetPath = context.getExternalFilesDir(null).getPath() + File.separator + MainApplication.getApplication().getAppName();
        }
        Dbug.d("zzc_Storage", "mOriginalPath : " + mOriginalPath + ",\n," + "mTargetPath : " + mTargetPath);
        // Up to five moves can run at once; each submitted MoveDirectoryThread runs on one of
        // these pool threads, not as its own thread.
        mExecutors = Executors.newFixedThreadPool(5);
    }

    private void init(Context context) {
        mContextReference = new SoftReference<>(context);
    }

    private boolean isInit() {
        return mContextReference != null && mContextReference.get() != null;
    }

    public static StorageHelper getInstance() {
        if (instance == null) {
            synchronized (StorageHelper.class) {
                if (instance == null) {
                    instance = new StorageHelper();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        if (mContextReference != null) return mContextReference.get();
        return null;
    }

    /**
     * After this, moveDirectory reports ERR_CREATE_THREAD until getInstance creates a new
     * instance, because mExecutors is null here.
     */
    public void destroy() {
        if (mExecutors != null) {
            if (!mExecutors.isShutdown()) {
                mExecutors.shutdown();
            }
            mExecutors = null;
        }
        if (mContextReference != null) {
            mContextReference.clear();
            mContextReference = null;
        }
        instance = null;
    }

    /**
     * 判断是否需要转移文件
     * <p>
     * SDK_INT >= 29 : 判断 mOriginalPath 的目录下是否还有存在文件
     */
    public boolean isNeedMoveFiles() {
        // Below API 29 this always reports that nothing needs moving.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(mOriginalPath);
            boolean isNeedFiles = false;
            if (file.exists() && file.isDirectory()) {// 目录存在，且为文件夹
                File[] files = file.listFiles();
                if (files != null) {
                    if (files.length > 0) {// 文件夹目录下仍有文件存在。
                        isNeedFiles = true;
                    }
                }
                // Also runs when listFiles returns null, so an unreadable directory is treated as
                // empty and a delete is attempted; on an empty folder this leaves no original
                // directory for later checks.
                if (!isNeedFiles) {// 若文件夹为空，则删除。
                    Dbug.d("zzc_Storage", "delete empty dir : " + file.delete());
                }
            }
            return isNeedFiles;
        } else {
            return false;
        }
    }

    public void moveDirectory(OnMoveFileListener listener) {
        moveDirectory(mOriginalPath, mTargetPath, listener);
    }

    /**
     * Each check reports its own error code synchronously and returns, in this order: null path,
     * identical paths, missing source, unusable pool.
     */
    public void moveDirectory(String originalPath, String targetPath, OnMoveFileListener listener) {
        if (originalPath == null || targetPath == null) {
            if (listener != null) listener.onMoveError(OnMoveFileListener.ERR_INVALID_ARGS, "invalid args.");
            return;
        }
        if (originalPath.equals(targetPath)) {
            if (listener != null) listener.onMoveError(OnMoveFileListener.ERR_PATH_NO_CHANGE, "The target path is the same as the src path.");
            return;
        }
        File file = new File(originalPath);
        if(!file.exists()) {
            if (listener != null) listener.onMoveError(OnMoveFileListener.ERR_SRC_PATH_NOT_EXIST, "src file is not exist.");
            return;
        }
        if (mExecutors == null || mExecutors.isShutdown()) {
            if (listener != null) listener.onMoveError(OnMoveFileListener.ERR_CREATE_THREAD, "create thread failed.");
            return;
        }
        // Only this path is asynchronous; every later callback arrives on the main thread.
        mExecutors.submit(new MoveDirectoryThread(originalPath, targetPath, listener));
    }

    /**
     * Extends Thread but is only used as a Runnable task for the pool.
     */
    private static class MoveDirectoryThread extends Thread {
        private String mOriginalPath;
        private String mTargetPath;
        private OnMoveFileListener mOnMoveFileListener;
        /**
         * Bound to the main looper, so listener methods always run on the UI thread whichever pool
         * thread posts them.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        private MoveDirectoryThread(String originalPath, String targetPath, OnMoveFileListener listener) {
            this.mOriginalPath = originalPath;
            this.mTargetPath = targetPath;
            this.mOnMoveFileListener = listener;
        }

        @Override
        public void run() {
            if(mOriginalPath == null || mTargetPath == null) {
                onError(OnMoveFileListener.ERR_INVALID_ARGS, "invalid args.");
                return;
            }
            onStart(mOriginalPath, mTargetPath);
            // FileUtil.moveDirectory is tried first; only when it returns false is an existing
            // target deleted, because the commons-io move refuses a destination that already
            // exists.
            if (!FileUtil.moveDirectory(mOriginalPath, mTargetPath)) {
                try {
                    File file = new File(mTargetPath);
                    if (file.exists()) {
                        FileUtil.deleteFile(file);
                    }
                    FileUtils.moveDirectory(new File(mOriginalPath), file);
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(OnMoveFileListener.ERR_IO_EXCEPTION, "There are an exception : " + e.getMessage());
                    return;
                }
            }
            // Reached either when the first move succeeded or when the fallback move threw
            // nothing.
            onFinish(mTargetPath);
        }

        private void onStart(String oldPath, String newPath) {
            callEvent(1, 0, oldPath, newPath);
        }

        private void onFinish(String newPath) {
            callEvent(2, 0, newPath);
        }

        private void onError(int errCode, String errMsg) {
            callEvent(3, errCode, errMsg);
        }

        /**
         * type picks the callback: 1 start with two paths, 2 finish with the new path, 3 error
         * with errCode and the message in strs[0].
         */
        private void callEvent(final int type, final int errCode, final String... strs) {
            if (mOnMoveFileListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the listener is read later on the main thread, not
                        // at posting time.
                        if (mOnMoveFileListener != null) {
                            switch (type) {
                                case 1:
                                    mOnMoveFileListener.onMoveStart(strs[0], strs[1]);
                                    break;
                                case 2:
                                    mOnMoveFileListener.onMoveFinish(strs[0]);
                                    break;
                                case 3:
                                    mOnMoveFileListener.onMoveError(errCode, strs[0]);
                                    break;
                            }
                        }
                    }
                });
            }
        }
    }
}
