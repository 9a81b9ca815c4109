/*
 * Downloads the device's description text over HTTP and stores it. run() takes the host from the
 * connected client's address, builds a URL on port 8080 for a fixed file path, and starts the
 * download. The OkHttp callback then saves the decoded text through MMKVUtils and reports it, or
 * reports the failure message, to an optional OnResultCallback. Set the callback before start() so
 * that it is in place when results arrive.
 */
package com.lanrelix.dvt.jieli.task;

import android.text.TextUtils;

import com.lanrelix.dvt.jieli.tool.ClientManager;
import com.lanrelix.dvt.jieli.tool.HttpManager;
import com.lanrelix.dvt.jieli.ui.MainApplication;
import com.lanrelix.dvt.jieli.util.AppUtils;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.lanrelix.dvt.jieli.util.WifiHelper;
import com.lanrelix.dvt.util.mmkv.MMKVUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 任务：获取设备描述
 *
 */
public final class DeviceDescription extends Thread {
    private final String tag = getClass().getSimpleName();
    private OnResultCallback onResultCallback;

    /**
     * Relative path of the description file on the device; it is passed to formatUrl together with
     * the host and port 8080.
     */
    private static final String DEV_DESC_TXT_PATH = "mnt/spiflash/res/dev_desc.txt";

    @Override
    public void run() {
        super.run();
        String ip = ClientManager.getClient().getAddress();
        // When the client reports no address, the Wi-Fi gateway address is used instead; if both
        // are empty, nothing is downloaded and only an error is logged.
        if (TextUtils.isEmpty(ip)) {
            MainApplication application = MainApplication.getApplication();
            ip = WifiHelper.getInstance(application).getGateWay(application);
        }
        if (!TextUtils.isEmpty(ip)) {
            String urlStr = AppUtils.formatUrl(ip, 8080, DEV_DESC_TXT_PATH);
            Dbug.i(tag, "download url = " + urlStr);
            HttpManager.downloadFile(urlStr, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Dbug.w(tag, "download failed, reason = " + e.getMessage());
                    if (!call.isExecuted()) {
                        call.enqueue(this);
                    }
                    if (onResultCallback != null) {
                        onResultCallback.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Dbug.i(tag, "download code = " + response.code());
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // The body bytes are decoded with the platform default charset, cached
                            // through MMKVUtils, then passed to the callback; a non-200 code or a
                            // null body produces no callback at all.
                            byte[] data = body.bytes();
                            if (data != null) {
                                String descStr = new String(data);
                                MMKVUtils.INSTANCE.setJlDeviceDescription(descStr);
                                if (onResultCallback != null) {
                                    onResultCallback.onResponse(descStr);
                                }
                            }
                        }
                    }
                    // Closing the response releases its connection whether or not the body was
                    // read.
                    response.close();
                }
            });
        } else {
            Dbug.e(tag, "IP address is null");
        }

    }

    public void setOnResultCallback(OnResultCallback onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    public interface OnResultCallback {
        void onFailure(String error);
        void onResponse(String descStr);
    }

}
