/*
 * Sends the take-photo command to the device and turns the device's reply into a FileInfo. A send
 * result other than 1 reports "Send failed". A device reply with a non-zero error type is only
 * logged and leaves the callback uncalled. A successful reply is converted, put at the front of
 * JSonManager's cached file list, written back with convertJson, and then handed to the callback.
 */
package com.lanrelix.dvt.jieli.tool;

import com.lanrelix.dvt.jieli.bean.FileInfo;
import com.lanrelix.dvt.jieli.callback.ResultCallback;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.lanrelix.dvt.jieli.util.json.JSonManager;
import com.jieli.lib.dv.control.command.CommandCallback;
import com.jieli.lib.dv.control.command.cmd.TakePhotoCmd;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 逻辑：设备常规类
 */
public class CommonHelper {
    private final String tag = getClass().getSimpleName();

    /**
     * The holder class creates the single instance when getInstance() first loads it, relying on
     * JVM class initialization.
     */
    private static final class Singleton {
        private static final CommonHelper sInstance = new CommonHelper();
    }

    public static CommonHelper getInstance() {
        return Singleton.sInstance;
    }

    public void sendCmdTakePhoto(ResultCallback<FileInfo> callback) {
        ClientManager.getClient().send(new TakePhotoCmd(), new CommandCallback() {
            @Override
            public void onResponse(Integer code) {
                if (code != 1) {
                    Dbug.e(tag, "Send failed");
                    if (callback != null) {
                        callback.onFailure("Send failed");
                    }
                }
            }

            @Override
            public void onDeviceRespond(NotifyInfo notifyInfo) {
                TakePhotoCmd cmd = (TakePhotoCmd) notifyInfo;
                if (cmd.getErrorType() != 0) {
                    Dbug.e(tag, "Device Respond=" + cmd.getErrorMsg());
                    return;
                }
                FileInfo photo = JSonManager.convertToFileInfo(cmd.getPhotoInfo(), false);
                List<FileInfo> cacheList = JSonManager.getInstance().getInfoList();
                if (null == cacheList) {
                    cacheList = new ArrayList<>();
                }
                // Inserting at index 0 keeps the newest photo first in the cached list.
                cacheList.add(0, photo);
                JSonManager.getInstance().convertJson(cacheList);

                if (callback != null) {
                    callback.onResult(photo);
                }
            }
        });
    }
}
