/*
 * Fetches a media list file from the device on a single shared background thread. getInstance()
 * creates and starts the HandlerThread. requestMediaFiles() packs the path into a Bundle and the
 * callback into msg.obj, and posts them 200 ms later. handleMessage() unpacks them, and
 * tryToDownload() issues the HTTP request, whose OkHttp callback reports the list text or an error
 * message. quit() drops pending requests and clears the singleton, so the next getInstance()
 * builds a fresh thread.
 */
package com.lanrelix.dvt.jieli.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.lanrelix.dvt.jieli.tool.ClientManager;
import com.lanrelix.dvt.jieli.tool.HttpManager;
import com.lanrelix.dvt.jieli.ui.MainApplication;
import com.lanrelix.dvt.jieli.util.AppUtils;
import com.lanrelix.dvt.jieli.util.Dbug;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 任务：请求并获取设备端文件列表
 *
 */
public final class DeviceMediaListTask extends HandlerThread implements Handler.Callback {
    private String tag = getClass().getSimpleName();
    private Handler mWorkerHandler;
    private static final String FILE_PATH = "file_path";
    private static DeviceMediaListTask instance;

    private static int MSG_REQUEST_DEVICE_MEDIA_LIST = 1;

    public static DeviceMediaListTask getInstance(){
        if(instance == null){
            synchronized (DeviceMediaListTask.class){
                if(instance == null){
                    instance = new DeviceMediaListTask();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean quit() {
        // Pending delayed requests are removed, so their callbacks are never invoked after
        // quitting.
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
        }
        mWorkerHandler = null;
        instance = null;
        return super.quit();
    }

    /**
     * The thread is started before the handler is built because getLooper() waits until the
     * started thread has prepared its Looper.
     */
    private DeviceMediaListTask() {
        super("DeviceMediaListTask");
        start();
        mWorkerHandler = new Handler(getLooper(), this);
    }

    /**
     * Only MSG_REQUEST_DEVICE_MEDIA_LIST is acted on; msg.obj is expected to be an
     * OnResultCallback or null, as requestMediaFiles puts it there.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        int what = msg.what;

        if (what == MSG_REQUEST_DEVICE_MEDIA_LIST) {
            if (data == null) {
                Dbug.e(tag, "Bundle data is null");
                return false;
            }
            // A missing path becomes an empty string, which tryToDownload reports as a failure.
            String filePath = data.getString(FILE_PATH, "");
            tryToDownload(filePath, (OnResultCallback) msg.obj);
        }
        return false;
    }

    private void tryToDownload(String filePath, final OnResultCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            if (null != callback) {
                callback.onFailure("path is empty");
            }
            return;
        }

        AppUtils.getCameraType(filePath);
        MainApplication.getApplication().getDeviceSettingInfo().getCameraType();
        // The host comes from the connected client only, with no gateway fallback, and the file is
        // fetched on port 8080.
        String ip = ClientManager.getClient().getAddress();
        String urlStr = AppUtils.formatUrl(ip, 8080, filePath);
        HttpManager.downloadFile(urlStr, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callback) {
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 200 with a non-empty body calls onSuccess; a 200 with an empty body, or any
                // other code, calls onFailure; a 200 with a null body calls neither.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String mediaList = new String(body.bytes());
                        if (!TextUtils.isEmpty(mediaList)) {
                            if (null != callback) {
                                callback.onSuccess(mediaList);
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailure("Media list is empty");
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure("Fail to download:" + response.code());
                    }
                }
                response.close();
            }
        });
    }

    /**
     * Can be called from any thread; the request runs on this task's thread after a 200 ms delay.
     * After quit() the handler is null and the request is only logged, so callers need a fresh
     * instance from getInstance().
     */
    public void requestMediaFiles(String path, OnResultCallback callback) {
        if (mWorkerHandler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_REQUEST_DEVICE_MEDIA_LIST;
            msg.obj = callback;
            Bundle data = new Bundle();
            data.putString(FILE_PATH, path);
            msg.setData(data);
            mWorkerHandler.sendMessageDelayed(msg, 200);
        } else {
            Dbug.e(tag, "requestMediaFiles: mWorkerHandler is null");
        }

    }

    public interface OnResultCallback {
        void onSuccess(String data);

        void onFailure(String error);
    }


}
