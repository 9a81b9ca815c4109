/*
 * attachBaseContext publishes the instance before onCreate, and onCreate starts the storage,
 * loading-state, download and language libraries. The per-device fields form one session that
 * switchWifi discards, so the getters return fresh defaults or null until a device fills them
 * again.
 */
package com.lanrelix.dvt.jieli.ui;

import android.content.Context;
import android.os.StrictMode;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.downloader.PRDownloader;
import com.fenvoza.zbasemodule.base.BaseApp;
import com.hjq.language.MultiLanguages;
import com.kingja.loadsir.core.LoadSir;
import com.lanrelix.dvt.jieli.bean.DeviceDesc;
import com.lanrelix.dvt.jieli.bean.DeviceSettingInfo;
import com.lanrelix.dvt.widget.loading.EmptyCallback;
import com.lanrelix.dvt.widget.loading.ErrorCallback;
import com.lanrelix.dvt.widget.loading.LoadingCallback;
import com.tencent.mmkv.MMKV;

/**
 * 应用对象：启动时准备好页面要用的库(MMKV、LoadSir、PRDownloader、多语言)，并保存当前连接设备的
 * 状态(设备设置、设备描述、SD 卡是否在线、设备 UUID、Wi-Fi 直连状态)。
 * WorkManager 按需初始化(Configuration.Provider)，不依赖清单里的初始化器。
 */
public class MainApplication extends BaseApp implements Configuration.Provider {

    private static MainApplication sApplication;

    /**
     * Never null: starts as a fresh object, and switchWifi replaces it with another, so callers
     * can read it without a check.
     */
    private DeviceSettingInfo deviceSettingInfo = new DeviceSettingInfo();
    /**
     * Null until set, and null again after switchWifi.
     */
    private DeviceDesc deviceDesc;
    private boolean isSdcardExist;
    private String UUID;
    /** 设备搜索方式，0 为 Wi-Fi 直连(P2P)搜索 */
    private int searchMode;
    /** Wi-Fi 直连时手机是否为组长(GO) */
    private boolean isWifiDirectGO;

    public static MainApplication getApplication() {
        return sApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate, so content providers and other startup code can
        // already reach the instance.
        sApplication = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        // Loading is the default layer, so a page wrapped by LoadSir shows the loading view until
        // it reports otherwise.
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
        PRDownloader.initialize(getApplicationContext());
        MultiLanguages.init(this);
        // 分享、剪辑本地文件时直接传 file:// 地址(没有 FileProvider)，需放开 StrictMode 的文件 URI 检查
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default configuration, which WorkManager reads the first time it is used.
        return new Configuration.Builder().build();
    }

    /**
     * 应用名，也是本地文件根目录的名字。
     */
    public String getAppName() {
        // Loaded from the application label on each call, not cached.
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public DeviceSettingInfo getDeviceSettingInfo() {
        return deviceSettingInfo;
    }

    public DeviceDesc getDeviceDesc() {
        return deviceDesc;
    }

    public void setDeviceDesc(DeviceDesc deviceDesc) {
        this.deviceDesc = deviceDesc;
    }

    public boolean isSdcardExist() {
        return isSdcardExist;
    }

    public void setSdcardExist(boolean sdcardExist) {
        isSdcardExist = sdcardExist;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String uuid) {
        UUID = uuid;
    }

    public int getSearchMode() {
        return searchMode;
    }

    public boolean isWifiDirectGO() {
        return isWifiDirectGO;
    }

    /**
     * 当前摄像头(前/后/第三路)的本地目录名。
     */
    public String getCameraDir() {
        // Uses the camera type in the current settings object, so the folder changes with it.
        return com.lanrelix.dvt.jieli.util.AppUtils.getCameraDir(deviceSettingInfo.getCameraType());
    }

    /**
     * 离开当前设备的网络：上一台设备的会话状态(设置、描述、SD 卡、UUID)作废，
     * 下次连上设备时重新获取。
     */
    public void switchWifi() {
        // searchMode and isWifiDirectGO are kept; only the device session is cleared.
        deviceSettingInfo = new DeviceSettingInfo();
        deviceDesc = null;
        isSdcardExist = false;
        UUID = null;
    }
}
