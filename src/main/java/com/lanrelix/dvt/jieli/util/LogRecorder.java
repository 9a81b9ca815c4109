/*
 * Records logcat output to text files on the device. Builder collects a folder, a file-name
 * prefix, a size limit in KB, a log level, tag filters and an optional PID, then build() produces
 * a LogRecorder. start() turns these settings into a logcat command and runs it on a LogDumper
 * thread, which copies each line into a new timestamped .txt file. When the size limit is passed,
 * the thread posts EVENT_RESTART_LOG to RestartHandler, which calls stop() and then start(), so
 * logging continues in a fresh file. stop() ends the current dumper.
 */
package com.lanrelix.dvt.jieli.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//使用Logcat本地日志记录器
public class LogRecorder {
    private String tag = getClass().getSimpleName();
    /**
     * Tags copied in by Builder.build(); when empty, collectLogcatCommand uses a global "*:" level
     * filter instead of "-s".
     */
    private List<String> mFilterTags = new ArrayList<>();
    /**
     * Stays INVALID_PID unless Builder.setPID was called; only then does the command get a grep
     * stage.
     */
    private int mPID = INVALID_PID;
    /**
     * Holds an android.util.Log priority; LOG_LEVEL_NO_SET and any unmapped value become "V" in
     * getLevelStr.
     */
    private int mLevel;
    private LogDumper mLogDumper = null;
    private String mFolderPath;
    private String mFileSuffix;
    /**
     * Limit in KB; 0 turns off size counting, so the dumper never restarts into a new file.
     */
    private int mFileSizeLimitation;
    /**
     * Its value 3 is the bit sum of LOG_BUFFER_MAIN (1) and LOG_BUFFER_SYSTEM (2).
     */
    private static final int LOG_BUFFER_DEFAULT = 3;

    /**
     * Single-bit flags, so buffers can be combined with | into one int.
     */
    public static final int LOG_BUFFER_MAIN =   1 << 0;
    public static final int LOG_BUFFER_SYSTEM = 1 << 1;
    public static final int LOG_BUFFER_RADIO =  1 << 2;
    public static final int LOG_BUFFER_EVENTS = 1 << 3;
    public static final int LOG_BUFFER_KERNEL = 1 << 4;

    private static final int EVENT_RESTART_LOG = 1001;
    private static final int INVALID_PID = -1;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the recorder and throws
     * if that thread has none. Restarts posted from the dumper thread therefore run stop() and
     * start() on that thread.
     */
    private RestartHandler mHandler = new RestartHandler(this);

    public static final int LOG_LEVEL_NO_SET = 0;

    /**
     * Static nested class holding an explicit reference, so messages reach the recorder without
     * capturing an implicit outer instance.
     */
    private static class RestartHandler extends Handler {
        final LogRecorder logRecorder;
        RestartHandler(LogRecorder logRecorder) {
            this.logRecorder = logRecorder;
        }

        @Override
        public void handleMessage(Message msg) {
            // stop() clears the finished dumper before start() creates a new dumper and file.
            if (msg.what == EVENT_RESTART_LOG) {
                logRecorder.stop();
                logRecorder.start();
            }
        }
    }

    private LogRecorder(){}

    /**
     * True only after the dumper thread has started logcat and set its flag. It becomes false
     * after a stop, end of stream, an I/O error or a size restart.
     */
    public boolean isRunning(){
        return mLogDumper != null && mLogDumper.isDumping();
    }

    /**
     * Each call opens a new file, because the LogDumper constructor opens it. Any running dumper
     * is stopped first, so only one thread writes at a time.
     */
    public void start() {
        // If mkdirs fails, start continues; the file open in LogDumper then fails and that dumper
        // writes nothing.
        File file = new File(mFolderPath);
        if(!file.exists()){
            if(!file.mkdirs()){
                Dbug.e(tag, "mkdirs failed");
            }
        }
        String cmdStr = collectLogcatCommand();
        if(mLogDumper != null){
            mLogDumper.stopDumping();
            mLogDumper = null;
        }
        Dbug.e(tag, "cmdStr="+cmdStr);
        mLogDumper = new LogDumper(mFolderPath, mFileSuffix, mFileSizeLimitation, cmdStr, mHandler);
        mLogDumper.start();
    }

    public void stop() {
        if(mLogDumper != null){
            mLogDumper.stopDumping();
            mLogDumper = null;
        }
    }

    /**
     * One thread per started session. It owns the logcat process, its reader and the output file,
     * and releases all three in run's finally block.
     */
    private class LogDumper extends Thread {
        private Process logcatProc;
        private BufferedReader mReader = null;
        private FileOutputStream out = null;
        /**
         * Counts bytes written to this file; it is updated only when logFileLimitation is nonzero.
         */
        private long currentFileSize;
        private boolean mRunning = false;
        final String logPath;
        final String logCmd;
        final RestartHandler restartHandler;
        final String logFileSuffix;
        final int logFileLimitation;

        LogDumper(String logPath, String logFileSuffix, int logFileLimitation, String logCmd, RestartHandler restartHandler) {
            this.logPath = logPath;
            this.logFileSuffix = logFileSuffix;
            this.logFileLimitation = logFileLimitation;
            this.logCmd = logCmd;
            this.restartHandler = restartHandler;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
            String curTime = sdf.format(new Date(System.currentTimeMillis()));

            // With prefix "app", the name is "app-" followed by the yyyy-MM-dd-HH-mm-ss time; with
            // an empty prefix, it is just the time. ".txt" is appended below.
            String logFileName = !TextUtils.isEmpty(logFileSuffix) ? (logFileSuffix + "-" + curTime) : curTime;
            try {
                // On failure, out stays null; run still reads lines but writes none and never
                // triggers a restart.
                out = new FileOutputStream(new File(logPath, logFileName + (".txt")));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only sets flags. A thread blocked in readLine sees the stop after the next line or end
         * of stream. mStopRequested keeps run from setting mRunning to true if the stop comes
         * first.
         */
        void stopDumping() {
            synchronized (mRunningLock) {
                mStopRequested = true;
                mRunning = false;
            }
        }

        boolean isDumping(){
            synchronized (mRunningLock) {
                return mRunning;
            }
        }

        private final Object mRunningLock = new Object();
        private boolean mStopRequested = false;
        @Override
        public void run() {
            try {
                // Clears the logcat buffer so the file starts with new entries; this also runs on
                // every size restart.
                Runtime.getRuntime().exec("logcat -c");
                // A pipe needs a shell to run it.
                logcatProc = logCmd.contains("|")
                        ? Runtime.getRuntime().exec(new String[]{"sh", "-c", logCmd})
                        : Runtime.getRuntime().exec(logCmd);
                mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
                // isDumping reports true only from here on, unless a stop already came.
                synchronized (mRunningLock) {
                    if (!mStopRequested) {
                        mRunning = true;
                    }
                }
                while (mRunning) {
                    String line = mReader.readLine();
                    // mRunning is checked again here because stopDumping may have been called
                    // while readLine was blocked.
                    if (line == null || !mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    if (out != null) {
                        // Bytes use the platform default charset; the counted size is the encoded
                        // length plus one for the newline.
                        byte[] logArray = (line + "\n").getBytes();
                        out.write(logArray);
                        if(logFileLimitation != 0){
                            currentFileSize += logArray.length;
                            // Example: a limit of 1024 KB gives 1,048,576 bytes, and the restart
                            // fires on the first line that pushes the total past that.
                            if(currentFileSize > (logFileLimitation * 1024)){
                                // Break lets finally close this file before the handler's start()
                                // opens the next one.
                                restartHandler.sendEmptyMessage(EVENT_RESTART_LOG);
                                break;
                            }
                        }
                    }
                }
                Dbug.e(tag, " stop running===");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit path, so isDumping is false once the thread ends.
                mRunning = false;
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        out = null;
                    }
                }
            }
        }
    }

    /**
     * Example: tags "A" and "B" with Log.WARN give "logcat -v time -s A:W B:W". With no tags and
     * no level set, the result is "logcat -v time *:V".
     */
    private String collectLogcatCommand() {
        StringBuilder sb = new StringBuilder();
        sb.append("logcat");
        sb.append(" ");
        sb.append("-v time");//日志格式
        String levelStr = getLevelStr();
        if(!mFilterTags.isEmpty()){//根据标签过滤
            sb.append(" ");
            sb.append("-s");
            for (int i = 0; i < mFilterTags.size(); i++) {
                String tag = mFilterTags.get(i);
                String filterStr = tag + ":" + levelStr;
                sb.append(" ");
                sb.append(filterStr);
            }
        }else {
            // getLevelStr always returns a letter, so this branch always appends a "*:" filter.
            if(!TextUtils.isEmpty(levelStr)){
                sb.append(" ");
                sb.append("*:"+levelStr);
            }
        }

        // The " | grep" stage makes run execute the command through "sh -c".
        if(mPID != INVALID_PID){
            String pidStr = adjustPIDStr();
            if(!TextUtils.isEmpty(pidStr)){
                sb.append(" ");
                sb.append("|");
                sb.append(" ");
                sb.append("grep '("+pidStr+")'");
            }
        }
        return sb.toString();
    }

    private String getLevelStr() {
        switch (mLevel) {
            case Log.DEBUG: return "D";
            case Log.INFO: return "I";
            case Log.WARN: return "W";
            case Log.ERROR: return "E";
            case Log.ASSERT: return "F";
            default: break;
        }
        return "V";
    }

    /**
     * Pads the PID inside the grep pattern. 123 becomes " 0123", 45 becomes " 045", 1234 becomes "
     * 1234", and five or more digits are used unchanged.
     */
    private String adjustPIDStr() {
        if(mPID == INVALID_PID) return null;
        String pidStr =  String.valueOf(mPID);
        int length = pidStr.length();
        if(length < 4) {
            return (" 0"+ pidStr);
        }else if(length == 4){
            return (" "+ pidStr);
        }
        return pidStr;
    }

    /**
     * Holds settings until build() copies them into a new LogRecorder. Every setter returns this,
     * so calls can be chained.
     */
    public static class Builder {
        private String mLogFolderName;
        private String mLogFolderPath;
        private String mLogFileNamePrefix = "";
        private int mLogFileSizeLimitation = 0;
        private int mLogLevel = LOG_LEVEL_NO_SET;
        private List<String> mLogFilterTags = new ArrayList<>();
        private int mPID = INVALID_PID;

        private Context mContext;
        private int mLogBuffersSelected = LOG_BUFFER_DEFAULT;
        private int mLogOutFormat;

        /**
         * 初始化日志记录器
         * @param context 当前上下文
         */
        public Builder(Context context){
            this.mContext = context;
        }
        /**
         * 设置日志输出的文件夹名称
         * @param logFolderName 日志输出的文件夹名称
         * @return builder
         */
        public Builder setLogFolderName(String logFolderName){
            this.mLogFolderName = logFolderName;
            return this;
        }

        /**
         * 设置日志输出的文件夹绝对路径
         * @param logFolderPath 日志输出的文件夹绝对路径
         * @return builder
         */
        public Builder setLogFolderPath(String logFolderPath){
            this.mLogFolderPath = logFolderPath;
            return this;
        }

        /**
         * 设置日志文件名前缀
         * @param logFileNamePrefix 日志文件名前缀
         * @return builder
         */
        public Builder setLogFileNamePrefix(String logFileNamePrefix){
            this.mLogFileNamePrefix = logFileNamePrefix;
            return this;
        }

        /**
         * 设置日志文件大小限制,单位为KB
         * @param logFileSizeLimitation 日志文件大小限制，单位KB
         */
        public Builder setLogFileSizeLimitation(int logFileSizeLimitation){
            this.mLogFileSizeLimitation = logFileSizeLimitation;
            return this;
        }

        /**
         * 设置日志输出等级，目前支持Log.DEBUG,Log.INFO,Log.WARN,Log.ERROR,Log.ASSERT
         * @param logLevel 日志输出等级
         * @return builder
         */
        public Builder setLogLevel(int logLevel){
            this.mLogLevel = logLevel;
            return this;
        }

        /**
         * 添加日志过滤标签
         * @param tag 输出日志需要过滤的日志标签
         * @return builder
         */
        public Builder addLogFilterTag(String tag){
            if(!TextUtils.isEmpty(tag)){
                mLogFilterTags.add(tag);
            }
            return this;
        }

        /**
         * 根据进程id过滤日志
         * @param pid 进程id
         * @return builder
         */
        public Builder setPID(int pid){
            this.mPID = pid;
            return this;
        }

        /**
         * 设置日志缓存
         * @param bufferId 日志缓存id
         * @return builder
         */
        @SuppressWarnings("unused")
        public Builder setLogBufferSelected(int bufferId){
            this.mLogBuffersSelected = bufferId;
            return this;
        }

        /**
         * 设置日志输出格式
         * @param logOutFormat 日志输出格式
         * @return builder
         */
        @SuppressWarnings("unused")
        public Builder setLogOutFormat(int logOutFormat){
            this.mLogOutFormat = logOutFormat;
            return this;
        }

        /**
         * Used only when neither a folder name nor a path was given. The folder name becomes
         * package-versionName-versionCode; if a lookup fails, "null" or 0 appears in its place.
         */
        private void applyAppNameAsOutFolderName() {
            String packName = mContext.getPackageName();
            String versionName = null;
            int versionCode = 0;
            try {
                versionName = mContext.getPackageManager().getPackageInfo(packName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                versionCode = mContext.getPackageManager().getPackageInfo(packName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            this.mLogFolderName = packName +"-"+versionName+"-"+versionCode;
            mLogFolderPath = applyOutFolderPath();
        }

        /**
         * Returns "" when external storage is not mounted; the recorder's folder path is then
         * empty.
         */
        private String applyOutFolderPath() {
            String outFolderPath = "";
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
                outFolderPath = sdPath + this.mLogFolderName;
            }
            return outFolderPath;
        }

        /**
         * 构建日志记录器
         * @return 日志记录器
         */
        public LogRecorder build(){
            LogRecorder  logRecorder = new LogRecorder();
            // A given folder name or path suppresses the package-based name, and an explicit path
            // also takes precedence over a given folder name.
            if(TextUtils.isEmpty(mLogFolderName) && TextUtils.isEmpty(mLogFolderPath)){
                applyAppNameAsOutFolderName();
            }
            if(TextUtils.isEmpty(mLogFolderPath)){
                mLogFolderPath = applyOutFolderPath();
            }

            logRecorder.mFolderPath = mLogFolderPath;
            // The builder's prefix is stored as mFileSuffix, but LogDumper places it at the front
            // of the file name.
            logRecorder.mFileSuffix = mLogFileNamePrefix;
            logRecorder.mFileSizeLimitation = mLogFileSizeLimitation;
            logRecorder.mLevel = mLogLevel;
            if(!mLogFilterTags.isEmpty()){
                logRecorder.mFilterTags.addAll(mLogFilterTags);
            }
            logRecorder.mPID = mPID;
            return logRecorder;
        }
    }
}
