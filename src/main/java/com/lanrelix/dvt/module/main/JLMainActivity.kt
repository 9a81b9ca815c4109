/*
 * Runs the app's main screen: a bottom bar switches between the device page, the local album and
 * the more page, while the rest of the class connects, syncs and watches dashcam devices of two
 * kinds, YZ devices driven through NetClient's yzService and other devices handed to
 * CommunicationService. Connection events come from in-app broadcasts, Wi-Fi callbacks
 * (onConnected, onError) and Wi-Fi Direct callbacks, and most of them end in messages to mHandler,
 * which runs retries, stops and tab switches on the main thread. The fields reConnectNum,
 * isReConnectDev, nowTabs and isLoadingDevice are shared by these paths and decide which branch
 * each event takes. Network work runs in coroutines: version check, config update and report
 * upload at start, a YZ device sync after each YZ connect, and a TF card poll every second.
 * onDestroy must run its steps in order, since it stops services, marks the device offline and
 * cancels uiScope last.
 */
package com.lanrelix.dvt.module.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.common.BaiduMapSDKException
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.api.onResult
import com.lanrelix.dvt.base.DConstant
import com.lanrelix.dvt.base.DVTBaseVMActivity
import com.lanrelix.dvt.entity.DeviceUpdateEvent
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.jieli.interfaces.OnWifiCallBack
import com.lanrelix.dvt.jieli.task.DeviceMediaListTask
import com.lanrelix.dvt.jieli.task.TaskEngine
import com.lanrelix.dvt.jieli.tool.ActivityManager
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.jieli.ui.base.BaseFragment
import com.lanrelix.dvt.jieli.ui.service.CommunicationService
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.HandlerUtil
import com.lanrelix.dvt.jieli.util.IWifiDirectListener
import com.lanrelix.dvt.jieli.util.PreferencesHelper
import com.lanrelix.dvt.jieli.util.SoundPoolHelper
import com.lanrelix.dvt.jieli.util.ToastUtil
import com.lanrelix.dvt.jieli.util.WifiP2pHelper
import com.lanrelix.dvt.jieli.video.record.LocalRecording
import com.lanrelix.dvt.module.album.LocalAlbumMainFragment
import com.lanrelix.dvt.module.browser.RecordFilesActivity
import com.lanrelix.dvt.module.device.DVTCurrentDeviceFragment
import com.lanrelix.dvt.module.dialog.UserGuideDialog
import com.lanrelix.dvt.module.download.JLDownloadActivity
import com.lanrelix.dvt.module.more.DVTMoreFragment
import com.lanrelix.dvt.module.more.DvtDeviceTypeToken
import com.lanrelix.dvt.module.more.JLRecordSetActivity
import com.lanrelix.dvt.module.playback.DvtPlaybackPlayerActivity
import com.lanrelix.dvt.module.preview.DvtVideoFragment
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.TimeUtils
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.vmodel.DvtVModel
import com.lanrelix.dvt.widget.pop.ConnectFailBottomPop
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZDeviceInfoBean
import com.lanrelix.dvt.yz.entity.YZRecordSetBean
import com.lanrelix.dvt.yz.entity.YZSDInfoBean
import com.lanrelix.dvt.yz.entity.YZValueBean
import com.lanrelix.dvt.yz.ui.browser.DvtRecordBrowserActivity
import com.lanrelix.dvt.yz.ui.download.YZDownloadActivity
import com.lanrelix.dvt.yz.ui.preview.PlaybackPlayerActivity
import com.lanrelix.dvt.yz.ui.preview.RealTimeVideoActivity
import com.lanrelix.dvt.yz.ui.set.DvtRecordSetActivity
import com.lanrelix.dvt.yz.service.SocketService
import com.lanrelix.dvt.yz.work.CmdWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.jieli.lib.dv.control.utils.Dlog
import com.jieli.stream.dv.databinding.ActivityMainBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.fenvoza.zbasemodule.ext.checkDvrPermission
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.isSuccessful
import com.fenvoza.zbasemodule.ext.toJson
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Implements OnWifiCallBack<String>, so mWifiHelper reports Wi-Fi results to onConnected and
 * onError. The callback is registered in initWidgets and removed in onDestroy.
 */
class JLMainActivity : DVTBaseVMActivity<DvtVModel, ActivityMainBinding>(), OnWifiCallBack<String> {

    /**
     * Log tag taken from the runtime class name.
     */
    val tag = this.javaClass.simpleName

    /**
     * Handle of the polling loop started in initWidgets, kept so onDestroy can cancel it.
     */
    private var tfCardMonitoringJob: Job? = null
    /**
     * Last TF status seen by handleSDCardStatusChange. It is null until the first poll, so the
     * first reading always counts as a change and is reported.
     */
    private var lastSDCardStatus: Int? = null

    companion object {
        /**
         * What-codes for mHandler. They are posted by the receiver, the Wi-Fi callbacks and the
         * tab listener.
         */
        private const val MSG_RECONNECTION_DEVICE = 0x00
        private const val MSG_STOP_RECONNECTION_DEVICE = 0x01
        private const val MSG_SWITCH_TABS = 0x02
        /**
         * Double-tap window in milliseconds for onBackPressed.
         */
        private const val TIME_INTERVAL = 2000

    }

    /**
     * Built once by showReconnectionDialog and then reused; later calls only show or dismiss it.
     */
    private var connectFailDialog: BasePopupView? = null
    /**
     * Spinner shown during reconnection attempts, built lazily by showConnectingDialog.
     */
    private var connectingDialog: LoadingPopupView? = null
    /**
     * True while a reconnection cycle runs. The Wi-Fi Direct callbacks and the retry branch in
     * onConnected act only while it is set. It is cleared by MSG_STOP_RECONNECTION_DEVICE or when
     * onConnected receives a non-empty SSID.
     */
    private var isReConnectDev = false
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private var mBackPressedTimes: Long = 0
    /**
     * Used to connect to a matched Wi-Fi Direct peer and released in onDestroy.
     */
    private var mWifiP2pHelper: WifiP2pHelper? = null
    private var mActivityManager: ActivityManager? = null
    /**
     * Counts password-mismatch errors for SSIDs that contain BaseActivity.WIFI_PREFIX. The second
     * error opens the Wi-Fi settings dialog and resets the count.
     */
    private var mPwdErrorCount = 0
    private var mAskWiFiSettingDialog: BasePopupView? = null
    /**
     * Tab index from the last MSG_SWITCH_TABS: 0 device, 1 album, 2 more. isDeviceTab and
     * switchToDeviceList act only when it is 0.
     */
    private var nowTabs = 0


    /**
     * Setup runs in this order: map SDK, sound pool and singletons, then the bottom bar and the
     * first fragment, then receiver and Wi-Fi callback registration, then network calls gated on
     * connectivity, and last the TF poll.
     */
    @SuppressLint("NewApi")
    override fun initWidgets() {
        Dbug.i(tag, "main activity running....")
        try {
            // A null mApplication returns from initWidgets here and skips all setup below. An SDK
            // exception from the next two calls is ignored, and setup goes on.
            val appContext = mApplication?.applicationContext ?: return
            // Privacy consent is recorded before initialize is called.
            SDKInitializer.setAgreePrivacy(appContext, true)
            SDKInitializer.initialize(appContext)
        } catch (ex: BaiduMapSDKException) {
        }
        SoundPoolHelper.getInstance().init(this)
        mActivityManager = ActivityManager.getInstance()
        // Kept so onDestroy can quit it.
        mDeviceMediaListTask = DeviceMediaListTask.getInstance()

        // Starts on the device page. Later tab switches find this fragment again by its class-name
        // tag.
        initBottomBar()
        changeFragment(
            R.id.container,
            DVTCurrentDeviceFragment(),
            DVTCurrentDeviceFragment::class.java.simpleName
        )
        val intentFilter = IntentFilter("com.jieli.dv.running2_tf_status") //监听sd卡状态
        intentFilter.addAction("com.jieli.dv.running2_connection_timeout") //监听连接超时
        intentFilter.addAction("com.jieli.dv.running2_ctp_connected")
        intentFilter.addAction("com.jieli.dv.running2_dev_access")
        intentFilter.addAction("com.jieli.dv.running2_account_change")
        intentFilter.addAction("com.jieli.dv.running2_heartbeat_timeout")
        intentFilter.addAction("com.jieli.dv.running2_yz_exit_model")
        intentFilter.addAction("com.jieli.dv.running2_yz_exit_playback_model")
        intentFilter.addAction("com.jieli.dv.running2_yz_exit_set_model")
        // Registered on the application context with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app reach mainReceiver. onDestroy unregisters it from that same context.
        ContextCompat.registerReceiver(
            applicationContext,
            mainReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // From here, Wi-Fi connection results arrive in onConnected and onError.
        mWifiHelper?.registerOnWifiCallback(this)
        // The three calls run only when checkInternetAvailable finds a connection. The report
        // upload runs again on every onStop.
        checkInternetAvailable({
            mViewModel.dvtAppVersion()
            updateDvtConfig()
            uploadDeviceReport()
        })

        // The first check runs one second after start, because the loop waits before each check.
        startTFCardMonitoring()
    }

    /**
     * Nothing is wired here; listeners and receivers are set in initWidgets.
     */
    override fun initEvents() {
    }


    override fun createObserver() {
        // onResult unwraps the observed state and passes its data to VersionCheckAction built with
        // this activity. Any exception it throws is dropped, so a failed check leaves the screen
        // as it was.
        mViewModel.mAppVersionResult.observe(this) { state ->
            onResult(state) {
                try {
                    // A non-numeric versionIndex throws and is ignored here.
                    it?.let(VersionCheckAction(this))
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Compares the server code as an integer with the installed versionCode. With version 24
     * installed, "25" returns true and "24" returns false. Null or empty returns false, and a
     * non-numeric string throws NumberFormatException to the caller.
     */
    fun needUpdate(serverCode: String?): Boolean {
        if (serverCode.isNullOrEmpty()) return false
        return serverCode.toInt() > getVersionCode()
    }

    /**
     * Reads this package's versionCode. If the lookup fails it returns 0, so any positive server
     * code then counts as newer.
     */
    private fun getVersionCode(): Int {
        var versionCode = 0
        try {
            val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            versionCode = packageInfo.versionCode // 获取版本号
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionCode
    }

    private fun initBottomBar() {
        // Clearing first means repeated calls do not add duplicate items. A null tint list keeps
        // the icons' own colours.
        binding.navView.menu.clear()
        binding.navView.itemIconTintList = null
        binding.navView.inflateMenu(R.menu.bottom_nav_menu)
        binding.navView.setOnNavigationItemSelectedListener(itemSelectedListener)
    }

    /**
     * Record, local and more map to tab index 0, 1 and 2, and a MSG_SWITCH_TABS is posted 100 ms
     * later. Any pending switch is removed first, so quick taps leave only the last choice.
     * Returning true marks the item selected; other ids return false.
     */
    private var itemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            if ((item.itemId == R.id.navigation_record)
                || (item.itemId == R.id.navigation_local)
                || (item.itemId == R.id.navigation_more)
            ) {
                mHandler.removeMessages(MSG_SWITCH_TABS)
                Message.obtain().apply {
                    what = MSG_SWITCH_TABS
                    arg1 = when (item.itemId) {
                        R.id.navigation_record -> 0
                        R.id.navigation_local -> 1
                        else -> 2
                    }
                    mHandler.sendMessageDelayed(this, 100)
                }
                return@OnNavigationItemSelectedListener true
            }
            false
        }

    override fun onBackPressed() {
        // A video fragment in the container is popped from the back stack. Otherwise two presses
        // within TIME_INTERVAL finish the activity.
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is DvtVideoFragment) {
            supportFragmentManager.popBackStack()
            return
        }
        val isDvt = fragment is DvtVideoFragment
        if (isDvt) {
            if (!isPortrait()) {
                (fragment as DvtVideoFragment).quitFullScreen()
                return
            }
        }
        // Presses at 10 000 ms and 11 500 ms exit, since 12 000 > 11 500. Presses at 10 000 ms and
        // 12 500 ms show the toast again and restart the window.
        if (mBackPressedTimes + TIME_INTERVAL > System.currentTimeMillis()) {
            Dbug.e(tag, "onBackPressed")
            finish()
        } else {
            toast(getString(R.string.double_tap_to_exit))
            mBackPressedTimes = System.currentTimeMillis()
        }
    }

    /**
     * Tries the pending device report upload whenever the screen stops and the phone is online.
     * The Wi-Fi settings dialog is dismissed so it does not outlast the visible screen.
     */
    override fun onStop() {
        checkInternetAvailable({
            uploadDeviceReport()
        })
        super.onStop()
        if (null != mAskWiFiSettingDialog) mAskWiFiSettingDialog!!.dismiss()
    }

    /**
     * Pending handler messages are removed first, so no retry or tab switch runs against a dying
     * activity. Then Wi-Fi Direct, both services, popups, the receiver, the callback and the tasks
     * are released. The current device is saved offline, and the TF poll and uiScope are cancelled
     * just before super.
     */
    override fun onDestroy() {
        with(mHandler) {
            removeCallbacksAndMessages(null)
        }
        mWifiP2pHelper?.release()
        mApplication?.switchWifi()
        // Both device services are stopped, whichever kind of device was in use.
        stopService(Intent(this@JLMainActivity, CommunicationService::class.java))
        stopService(Intent(this@JLMainActivity, SocketService::class.java))

        // onDestroy runs on the main thread, so this runs at once, before the receiver is removed.
        runOnUiThread { releaseUI() }
        applicationContext.unregisterReceiver(mainReceiver)
        mWifiHelper?.unregisterOnWifiCallback(this)

        mDeviceMediaListTask?.quit()
        // Stops the shared task engine along with the media list task.
        TaskEngine.INSTANCE.stop()

        SoundPoolHelper.getInstance().release()
        //保存当前连接设备
        DeviceManager.updateCurrentDeviceLastTimeAndState(System.currentTimeMillis(), false)
        exitYZDevice()
        // uiScope is cancelled below before exitYZDevice runs, so the worker sends exitrecorder
        // after this screen is gone.
        WorkManager.getInstance(applicationContext).enqueue(OneTimeWorkRequest.from(CmdWorker::class.java))
        // The stored current device is parsed back from its MMKV JSON and added to the local list,
        // keeping the offline state set above. A null string skips this.
        val curString = MMKVUtils.currentDevice
        if (curString != null) {
            val current: DvtDeviceEntity? = Gson().fromJson<DvtDeviceEntity>(
                curString, DvtDeviceTypeToken().type
            )
            current?.apply {
                DeviceManager.addDeviceToLocalList(this)
            }
        }
        stopTFCardMonitoring()
        // Cancels any uiScope work still suspended, such as an upload or config update. After
        // this, a new launch on uiScope is cancelled at once.
        uiScope.cancel()

        super.onDestroy()
    }

    /**
     * Closes both popups. System.gc only requests a collection, and the runtime may ignore it.
     */
    private fun releaseUI() {
        dismissReconnectionDialog()
        dismissConnectDialog()
        System.gc()
    }

    /**
     * Main-looper handler for three messages. MSG_RECONNECTION_DEVICE makes one attempt per
     * message. MSG_STOP_RECONNECTION_DEVICE resets the cycle and shows the failure popup.
     * MSG_SWITCH_TABS swaps the page.
     */
    val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_RECONNECTION_DEVICE -> {
                    val wifiHelper = mWifiHelper
                    // With Wi-Fi off no attempt is made, and reConnectNum is left unchanged.
                    if (null == wifiHelper || !wifiHelper.isWifiOpen()) return
                    Dbug.i(tag, "reconnecting reConnectNum=$reConnectNum")
                    // The pre-increment means attempts run when the count becomes 1 or 2. Starting
                    // from 0, the third message makes it 3 and goes to the stop branch.
                    if (++reConnectNum < 3) {
                        val sharedPreferences =
                            PreferencesHelper.getSharedPreferences(applicationContext)
                        val curString = MMKVUtils.currentDevice
                        // The IP comes from the stored current-device JSON. Missing JSON or a null
                        // ip gives an empty string, which stops the cycle.
                        val ip = if (curString == null) "" else {
                            val currentDevice: DvtDeviceEntity? = Gson().fromJson<DvtDeviceEntity>(
                                curString, DvtDeviceTypeToken().type
                            )
                            currentDevice?.ip ?: ""
                        }
                        if (!TextUtils.isEmpty(ip)) {
                            isReConnectDev = true
                            showConnectingDialog()
                            // A stored reconnect_type of 1 stops at once instead of connecting.
                            // Any other value, with 0 as the default, calls connectDevice with the
                            // stored ip.
                            val reconnectType =
                                sharedPreferences.getInt("reconnect_type", 0)
                            Dbug.i(tag, "reconnectType=$reconnectType, ip=$ip")
                            if (reconnectType == 1) {
                                sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE)
                            } else {
                                connectDevice(ip)
                            }
                        } else {
                            sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE)
                        }
                    } else {
                        Dbug.i(tag, "stop reconnect ")
                        sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE)
                    }
                }
                // Resets the counter and the flag so the next cycle starts from zero. Queued
                // attempts are removed so none fires after the failure popup.
                MSG_STOP_RECONNECTION_DEVICE -> {
                    Dbug.w(tag, "STOP RECONNECTION_DEVICE")
                    removeMessages(MSG_RECONNECTION_DEVICE)
                    reConnectNum = 0
                    isReConnectDev = false
                    mApplication?.switchWifi()
                    // The handler runs on the main looper, so this block runs at once.
                    runOnUiThread {
                        with(this@JLMainActivity) {
                            dismissConnectDialog()
                            showReconnectionDialog()
                        }
                    }
                }
                // arg1 carries the index set by itemSelectedListener. Index 0 reuses the current
                // device fragment, or the one found by tag, and creates a new one only if neither
                // exists; DeviceUpdateEvent then refreshes it. Indexes 1 and 2 are handed to
                // LocalRecording with the nav view.
                MSG_SWITCH_TABS -> {
                    val i = msg.arg1
                    nowTabs = msg.arg1
                    var fragment =
                        supportFragmentManager.findFragmentById(R.id.container) as BaseFragment?
                    when (i) {
                        0 -> {
                            if (fragment !is DVTCurrentDeviceFragment) {
                                fragment = supportFragmentManager.findFragmentByTag(
                                    DVTCurrentDeviceFragment::class.java.simpleName
                                ) as BaseFragment?
                                if (fragment == null) fragment = DVTCurrentDeviceFragment()
                            }
                            changeFragment(
                                R.id.container,
                                fragment,
                                fragment.javaClass.simpleName
                            )
                            eventPost(DeviceUpdateEvent())
                        }
                        1 -> LocalRecording.INSTANCE.gotoGallery(this@JLMainActivity, binding.navView)
                        2 -> LocalRecording.INSTANCE.gotoMore(this@JLMainActivity, binding.navView)
                        else -> Dbug.e(tag, "Not found position:$i")
                    }
                }
            }
        }
    }

    private var mDeviceMediaListTask: DeviceMediaListTask? = null

    /**
     * A connect broadcast clears the pending retry and stop messages and the failure popup. A
     * connection timeout starts a retry, closes the client and returns to the device list. An
     * access grant calls connected. Heartbeat timeout, account change and the three YZ exit
     * actions also return to the device list.
     */
    private val mainReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.jieli.dv.running2_ctp_connected" -> {
                    Dbug.w(tag, "ACTION_CTP_CONNECTED")
                    mHandler.removeMessages(MSG_STOP_RECONNECTION_DEVICE)
                    mHandler.removeMessages(MSG_RECONNECTION_DEVICE)
                    dismissReconnectionDialog()
                }
                "com.jieli.dv.running2_connection_timeout" -> {
                    val fragment =
                        supportFragmentManager.findFragmentById(R.id.container) as BaseFragment?
                    Dbug.w(tag, "CONNECTION_TIMEOUT $fragment")
                    mHandler.removeMessages(MSG_RECONNECTION_DEVICE)
                    // Removing before sending keeps at most one attempt queued.
                    mHandler.sendEmptyMessage(MSG_RECONNECTION_DEVICE)
                    dismissLoading()
                    ClientManager.getClient().close()
                    switchToDeviceList()
                    val conn =
                        this@JLMainActivity.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                    conn.networkPreference = 0
                }
                "com.jieli.dv.running2_dev_access" -> {
                    // A missing extra counts as refused.
                    val isAllow = intent.getBooleanExtra("allow_access", false)
                    Dbug.w(tag, "isAllow : $isAllow")
                    if (isAllow) { //连接设备
                        connected()
                    } else {
                        val reason = getString(R.string.dev_refused_access)
                        LogUtils.e(reason)
                        // A refusal is only logged, and the application's switchWifi is called.
                        mApplication?.switchWifi()
                    }
                }
                "com.jieli.dv.running2_language_change" -> {
                }
                "com.jieli.dv.running2_tf_status" -> {
                    // A missing tf_status extra is shown as offline.
                    val status = intent.getBooleanExtra("tf_status", false)
                    val strStatus =
                        getString(if (status) R.string.sdcard_online else R.string.sdcard_offline)
                    ToastUtil.showToastLong(strStatus)
                }
                "com.jieli.dv.running2_heartbeat_timeout" -> {
                    dismissLoading()
                    ClientManager.getClient().close()
                    switchToDeviceList()
                }
                "com.jieli.dv.running2_yz_exit_model" -> {
                    dismissLoading()
                    switchToDeviceList()
                }
                "com.jieli.dv.running2_yz_exit_playback_model" -> {
                    dismissLoading()
                    switchToDeviceList()
                }
                "com.jieli.dv.running2_yz_exit_set_model" -> {
                    dismissLoading()
                    switchToDeviceList()
                }
                "com.jieli.dv.running2_account_change" -> {
                    ClientManager.getClient().close()
                    switchToDeviceList()
                }
            }
        }
    }

    /**
     * Wi-Fi Direct callbacks that take part in a reconnection cycle.
     */
    private val mIWifiDirectListener: IWifiDirectListener = object : IWifiDirectListener {
        override fun onCallP2pStateChanged(state: Int) {
            // Any state other than enabled ends the reconnection cycle.
            if (state != WifiP2pManager.WIFI_P2P_STATE_ENABLED) { //关闭wifi直连
                mHandler.sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE)
            }
        }

        override fun onCallP2pPeersChanged(peerList: List<WifiP2pDevice>) {
            // A peer match is tried only in searchMode 0, with peers found and a cycle running. It
            // takes the first peer whose deviceName equals the stored current_wifi_ssid. An empty
            // stored SSID stops the cycle and skips the retry below.
            if (null != mApplication && mApplication?.searchMode == 0
                && peerList.isNotEmpty() && isReConnectDev
            ) {
                val curSSID = PreferencesHelper.getSharedPreferences(mApplication)
                    .getString("current_wifi_ssid", null)
                var device: WifiP2pDevice? = null
                if (TextUtils.isEmpty(curSSID)) {
                    mHandler.sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE)
                    return
                } else {
                    for (dev in peerList) {
                        if (curSSID == dev.deviceName) {
                            device = dev
                            break
                        }
                    }
                    if (null != device) {
                        mWifiP2pHelper!!.connectP2pDevice(
                            device,
                            P2pConnectActionListener(this@JLMainActivity)
                        )
                    }
                }
            }
            // During a cycle every peer change queues a fresh attempt 100 ms later, replacing any
            // pending one.
            if (isReConnectDev) {
                mHandler.removeMessages(MSG_RECONNECTION_DEVICE)
                mHandler.sendEmptyMessageDelayed(
                    MSG_RECONNECTION_DEVICE,
                    100L
                )
            }
        }

        override fun onCallP2pConnectionChanged(toInfo: WifiP2pInfo) {
            Dbug.i(tag, "-onCallP2pConnectionChanged- : $toInfo")
            if (isReConnectDev) {
                // Connects to the group owner address only when this phone is group owner, a group
                // has formed and the client is not yet connected.
                if (mApplication?.isWifiDirectGO == true) {
                    if (toInfo.groupFormed) {
                        val groupOwnerAddress = toInfo.groupOwnerAddress
                        if (null != groupOwnerAddress && !ClientManager.getClient().isConnected) {
                            connectDevice(groupOwnerAddress.hostAddress)
                        }
                    }
                }
            }
        }

        override fun onCallP2pDeviceChanged(device: WifiP2pDevice) {
        }
    }

    /**
     * Stores ip as the current device address and then takes one of three paths. An ip missing
     * from DConstant.DEVICE_LIST marks the device offline. A YZ ip checks availability and then
     * syncs the device. Any other ip starts CommunicationService.
     */
    fun connectDevice(ip: String?) {
        dismissConnectDialog()
        Dlog.e("connectDevice", ip)
        DeviceManager.updateCurrentDeviceIPAndSsid(ip ?: "", "")
        val ips = ArrayList<String?>()
        // A device is recognised only when its ip matches an entry of DConstant.DEVICE_LIST.
        DConstant.DEVICE_LIST.forEach { data -> ips.add(data.ip) }

        if (!ips.contains(ip)) {
            // Off the device tab, an unknown ip goes back to the device list and returns before
            // the offline update below.
            if (isDeviceTab()) {
                showLoading()
                // After 2 s the failure popup appears only if the user is still on the device tab.
                // The spinner is dismissed either way.
                HandlerUtil.postDelayed({
                    if (isDeviceTab()) {
                        showReconnectionDialog()
                    }
                    dismissLoading()
                }, 2000)
            } else {
                switchToDeviceList()
                return
            }
            //更新状态
            DeviceManager.updateCurrentDeviceLastTimeAndState(System.currentTimeMillis(), false)
            eventPost(DeviceUpdateEvent())
            return
        }
        //YZ设备
        if (DeviceManager.isYZ(ip.toString())) {
            Dlog.e("connectDevice", "isYZ")
            // Off the device tab a YZ ip returns with no state change.
            if (isDeviceTab()) {
                showLoading()
                checkYZAvailable({
                    // Guards against two syncs at once. The flag is cleared here and set back to
                    // true when updateYZDevice ends, so a second success before then does nothing.
                    if (isLoadingDevice) {
                        isLoadingDevice = false
                        updateYZDevice()
                    }
                }, {
                    // An unavailable device is saved offline and the page refreshes. The popup
                    // follows after 2 s if the user is still on the device tab.
                    DeviceManager.updateCurrentDeviceLastTimeAndState(
                        System.currentTimeMillis(),
                        false
                    )
                    eventPost(DeviceUpdateEvent())
                    HandlerUtil.postDelayed({
                        if (isDeviceTab()) {
                            showReconnectionDialog()
                        }
                        dismissLoading()
                    }, 2000)
                })
            } else {
                return
            }
        } else {
            Dlog.e("connectDevice", "isJL")
            // Other devices are handed to CommunicationService with device_ip and service_command
            // 1.
            val intent = Intent(mApplication, CommunicationService::class.java)
            intent.putExtra("device_ip", ip)
            intent.putExtra("service_command", 1)
            startService(intent)
        }
    }

    var isDowning = false
    /**
     * Called when the device grants access. With a playback screen on top, it only forwards the
     * device_is_ready broadcast. Otherwise, with the device or video fragment showing, it sets the
     * camera type, hides the bar, saves the device online and shows the video fragment. The swap
     * happens in the callback of checkDvrPermission.
     */
    fun connected() {
        Dbug.i(tag, "Third, connect device success...")
        val  topActivity = mActivityManager?.getTopActivity()
        var fragment: BaseFragment?
        if (topActivity is DvtPlaybackPlayerActivity || topActivity is PlaybackPlayerActivity) {
            Dbug.i(tag, "From ACTION_DEVICE_IS_READY: ")
            sendBroadcast(Intent("com.jieli.dv.running2_device_is_ready"))
        } else {
            fragment =
                supportFragmentManager.findFragmentById(R.id.container) as BaseFragment?
            Dbug.i(tag, "ACTION_DEV_ACCESS : $fragment")
            if (fragment is DVTCurrentDeviceFragment || fragment is DvtVideoFragment) {
                val sharedPreferences =
                    PreferencesHelper.getSharedPreferences(mApplication)
                val isRear = sharedPreferences.getBoolean(
                    AppUtils.getAutoRearCameraKey(mApplication?.getUUID()), false
                )
                // cameraType is 1 when the stored auto-rear flag for this UUID is set, else 0.
                if (isRear) {
                    mApplication?.getDeviceSettingInfo()?.cameraType = 1
                } else {
                    mApplication?.getDeviceSettingInfo()?.cameraType = 0
                }
                // Coming from the device page, a new video fragment is created. An existing one
                // retries its stream after 300 ms instead.
                if (fragment !is DvtVideoFragment) {
                    fragment = DvtVideoFragment()
                } else {
                    HandlerUtil.postDelayed({
                        (fragment as DvtVideoFragment).tryToOpenStream()
                    }, 300)
                }
                val navView = binding.navView
                navView.gone()
                DeviceManager.updateCurrentDeviceLastTimeAndState(
                    System.currentTimeMillis(),
                    true
                )
                //添加本地设备
                val currentDevice = DeviceManager.currentDevice()
                // The online device is also added to the local device list.
                currentDevice?.apply {
                    DeviceManager.addDeviceToLocalList(this)
                }
                dismissLoading()
                checkDvrPermission(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                    changeFragment(
                        R.id.container,
                        fragment!!,
                        fragment!!.javaClass.simpleName
                    )
                }
            } else {
                Dbug.w(tag, "It isn't DVTCurrentDeviceFragment")
            }

        }

    }

    /**
     * Dismisses the spinner, builds the bottom popup once, and shows it only if it is not already
     * showing, so repeated failures do not stack popups. Its item action is
     * ReconnectionDialogAction.
     */
    private fun showReconnectionDialog() {
        dismissLoading()
        if (connectFailDialog == null) {
            connectFailDialog = XPopup.Builder(this)
                .isViewMode(true)
                .asCustom(
                    ConnectFailBottomPop(this).apply {
                        listener {
                            item(ReconnectionDialogAction(this@JLMainActivity))
                        }
                    })
        }
        if (connectFailDialog?.isShow == true) {
        } else {
            connectFailDialog?.show()
        }
    }

    fun showGuideDialog() {
        val dialog = UserGuideDialog()
        if (!dialog.isShowing()) {
            dialog.show(supportFragmentManager, "user_guide_dialog")
        }
    }

    private fun dismissReconnectionDialog() {
        connectFailDialog?.dismiss()
    }

    /**
     * Spinner with an empty title and a custom layout, built once and shown only if it is not
     * already showing.
     */
    private fun showConnectingDialog() {
        if (connectingDialog == null) {
            connectingDialog = XPopup.Builder(this)
                .hasShadowBg(false)
                .isViewMode(true)
                .asLoading(
                    "",
                    R.layout.pop_center_impl_loading,
                    LoadingPopupView.Style.Spinner
                ) //加载条
        }
        if (connectingDialog?.isShow == true) {
        } else {
            Dbug.i(tag, "It's show ConnectingDialog ")
            connectingDialog?.show()
        }
    }

    private fun dismissConnectDialog() {
        connectingDialog?.dismiss()
    }

    /**
     * A non-empty ssid ends the reconnection cycle and is passed to connectDevice. An empty or
     * null ssid only queues another attempt 100 ms later while a cycle runs. The YZ and other
     * branches match, except for the check on the client state.
     */
    override fun onConnected(ssid: String?) {
        Dbug.w(
            tag,
            "onConnected: SSID=" + ssid + ", isReConnectDev=" + isReConnectDev
        )
        // A null ssid becomes the text "null" before the YZ test.
        if (DeviceManager.isYZ(ssid.toString())) {
            val sharedPreferences =
                PreferencesHelper.getSharedPreferences(mApplication)
            val isUserOperation = sharedPreferences.getBoolean("user_operation", false)
            if (!TextUtils.isEmpty(ssid)) {
                isReConnectDev = false
                reConnectNum = 0
                if (TextUtils.isEmpty(ssid)) {
                    if (isUserOperation) {
                        PreferencesHelper.putBooleanValue(
                            mApplication,
                            "user_operation",
                            false
                        )
                        connectDevice(mWifiHelper?.getGateWay(mApplication))
                    } else {
                        Dbug.i(tag, "Not operated by user!")
                    }
                } else {
                    connectDevice(ssid)
                }
            } else {
                if (isReConnectDev) {
                    mHandler.removeMessages(MSG_RECONNECTION_DEVICE)
                    mHandler.sendEmptyMessageDelayed(
                        MSG_RECONNECTION_DEVICE,
                        100L
                    )
                }
            }
        } else {
            val state = ClientManager.getClient().state
            // State 2 is logged as connecting, so the callback is ignored instead of starting a
            // second connection.
            if (state == 2) {
                Dbug.w(tag, "DEVICE_STATE_CONNECTING: it is connecting")
                return
            }
            if (!TextUtils.isEmpty(ssid)) {
                isReConnectDev = false
                reConnectNum = 0
                val sharedPreferences =
                    PreferencesHelper.getSharedPreferences(mApplication)
                val isUserOperation = sharedPreferences.getBoolean("user_operation", false)
                Dbug.w(tag, "ip=$ssid, isUserOperation= $isUserOperation")
                if (TextUtils.isEmpty(ssid)) {
                    if (isUserOperation) {
                        PreferencesHelper.putBooleanValue(
                            mApplication,
                            "user_operation",
                            false
                        )
                        connectDevice(mWifiHelper?.getGateWay(mApplication))
                    } else {
                        Dbug.i(tag, "Not operated by user!")
                    }
                } else {
                    connectDevice(ssid)
                }
            } else {
                if (isReConnectDev) {
                    mHandler.removeMessages(MSG_RECONNECTION_DEVICE)
                    mHandler.sendEmptyMessageDelayed(
                        MSG_RECONNECTION_DEVICE,
                        100L
                    )
                }
            }
        }
    }

    /**
     * The codes 61169, 61171 and 61172 each save the device offline and return to the device list.
     * 61171, logged as a password mismatch, also counts errors for prefixed SSIDs. 61173 is
     * handled separately below. Other codes are only logged.
     */
    override fun onError(errCode: Int) {
        Dbug.e(tag, "onError >>> errCode = $errCode")
        when (errCode) {
            61169 -> {
                DeviceManager.updateCurrentDeviceLastTimeAndState(
                    System.currentTimeMillis(),
                    false
                )
                switchToDeviceList()
            }
            61171 -> {
                val ssid = PreferencesHelper.getSharedPreferences(applicationContext)
                    .getString("current_wifi_ssid", "")!!
                Dbug.w(tag, "ERROR_WIFI_PWD_NOT_MATCH: ssid=$ssid")
                if (ssid != null && ssid.contains(BaseActivity.WIFI_PREFIX)) {
                    mPwdErrorCount++
                    Dbug.i(tag, "mPwdErrorCount=$mPwdErrorCount")
                    // The first mismatch sets the count to 1 and only logs. The second sets it to
                    // 2, shows the dialog and resets it to 0.
                    if (mPwdErrorCount >= 2) {
                        mPwdErrorCount = 0
                        showAskWiFiSettingDialog()
                    } else {
                        Dbug.i(tag, getString(R.string.connection_failed))
                    }
                }
                DeviceManager.updateCurrentDeviceLastTimeAndState(
                    System.currentTimeMillis(),
                    false
                )
                switchToDeviceList()
            }

            61172 -> {
                Dbug.e(tag, "Wi-Fi is disable !!")
                DeviceManager.updateCurrentDeviceLastTimeAndState(
                    System.currentTimeMillis(),
                    false
                )
                switchToDeviceList()
            }

            else -> {}
        }

        // Retries at the gateway only when the active network's extra info contains WIFI_PREFIX
        // and its state is CONNECTED.
        if (errCode == 61173) { //设备不对
            val cm =
                applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            if (null != netInfo) {
                val str = netInfo.extraInfo //wifi已连接的名称
                Dbug.e(tag, "getExtraInfo=" + str + ", " + netInfo.detailedState)
                if (!TextUtils.isEmpty(str)) {
                    val isJlDev = str!!.contains(BaseActivity.WIFI_PREFIX)
                    val isConnected = netInfo.detailedState == NetworkInfo.DetailedState.CONNECTED
                    if (isJlDev && isConnected) {
                        connectDevice(mWifiHelper?.getGateWay(mApplication))
                    } else {
                        Dbug.e(tag, "getExtraInfo is null")
                    }
                } else {
                    Dbug.e(tag, "getExtraInfo is null")
                }
            }
            // Runs even after a gateway retry, so the device list shows while that connection
            // proceeds.
            switchToDeviceList()
        }
    }

    /**
     * True only when this activity is on top, the container holds neither the album nor the more
     * fragment, and nowTabs is 0.
     */
    private fun isDeviceTab(): Boolean {
        val topActivity  = mActivityManager?.getTopActivity()
        if (topActivity is JLMainActivity) {
            var fragment = supportFragmentManager.findFragmentById(R.id.container) as BaseFragment?
            if (fragment is LocalAlbumMainFragment || fragment is DVTMoreFragment) {
                return false
            }
            return nowTabs == 0
        }
        return false
    }

    /**
     * From any of the listed sub-screens it restarts this activity and stops there. Otherwise it
     * saves the device offline. Only on tab 0, with neither album nor more showing, does it
     * restore the device fragment, select the record item, show the bar and post
     * DeviceUpdateEvent.
     */
    fun switchToDeviceList() {
        val topActivity = mActivityManager?.getTopActivity()
        if (topActivity is RecordFilesActivity
            || topActivity is DvtRecordBrowserActivity
            || topActivity is JLRecordSetActivity
            || topActivity is DvtPlaybackPlayerActivity
            || topActivity is JLDownloadActivity
            || topActivity is DvtRecordSetActivity
            || topActivity is RealTimeVideoActivity
            || topActivity is PlaybackPlayerActivity
            || topActivity is YZDownloadActivity
        ) {
            val intent = Intent(mActivityManager?.getTopActivity(), JLMainActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, and
            // starts a fresh JLMainActivity whose initWidgets runs again.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            return
        }
        //更新状态
        DeviceManager.updateCurrentDeviceLastTimeAndState(System.currentTimeMillis(), false)
        var fragment = supportFragmentManager.findFragmentById(R.id.container) as BaseFragment?
        if (fragment is LocalAlbumMainFragment || fragment is DVTMoreFragment) {
            return
        }
        if (nowTabs != 0) {
            return
        }
        if (fragment !is DVTCurrentDeviceFragment) {
            fragment = supportFragmentManager.findFragmentByTag(
                DVTCurrentDeviceFragment::class.java.simpleName
            ) as BaseFragment?
            if (fragment == null) {
                fragment = DVTCurrentDeviceFragment()
            }
        }

        // Setting selectedItemId acts like tapping the item. It reaches itemSelectedListener,
        // which queues a tab-0 switch 100 ms later.
        binding.navView.selectedItemId = R.id.navigation_record
        if (binding.navView.visibility != View.VISIBLE) {
            binding.navView.visible()
        }
        changeFragment(R.id.container, fragment, fragment.javaClass.simpleName)
        eventPost(DeviceUpdateEvent())
    }

    /**
     * Built once with a tips title and a LAN-connection message. It is shown only if not already
     * showing, and its item action is WifiSettingsDialogAction.
     */
    private fun showAskWiFiSettingDialog() {
        if (mAskWiFiSettingDialog == null) {
            mAskWiFiSettingDialog = XPopup.Builder(this).isViewMode(true)
                .asCustom(NoticeCenterPop(this,
                    UIUtils.getString(R.string.dialog_tips),
                    UIUtils.getString(R.string.connect_device_in_wlan)).apply {
                    listener {
                        item(WifiSettingsDialogAction(this@JLMainActivity))
                    }
                })
        }
        if (mAskWiFiSettingDialog?.isShow == true) {
        } else {
            mAskWiFiSettingDialog?.show()
        }
    }

    /**
     * Main-dispatcher scope not tied to the lifecycle; onDestroy cancels it by hand.
     */
    val uiScope = CoroutineScope(Dispatchers.Main)
    /**
     * Set while an upload runs, so uploadDeviceReport skips overlapping calls.
     */
    private var isUploading = false
    /**
     * Attempt counter for the reconnection cycle, reset to 0 on stop and on a successful
     * onConnected.
     */
    private var reConnectNum = 0
    /**
     * True when no YZ sync is running; connectDevice clears it before starting one.
     */
    private var isLoadingDevice = true

    /**
     * 退出YZ设备
     */
    private fun exitYZDevice(successAction: () -> Unit = ExitYZDeviceNoOp) {
        // The caller does not wait; the work runs in exitYZDeviceWork, and the default
        // successAction does nothing.
        uiScope.launch {
            exitYZDeviceWork(successAction)
        }
    }


    /**
     * 退出YZ设备设置
     */
    private fun exitYZSetting(successAction: () -> Unit = ExitYZSettingNoOp) {
        // Runs exitYZSettingWork on uiScope without waiting.
        uiScope.launch {
            exitYZSettingWork(successAction)
        }
    }


    /**
     * 退出回放模式
     */
    private fun exitYZPlayback(successAction: () -> Unit = ExitYZPlaybackNoOp) {
        // Runs exitYZPlaybackWork on uiScope without waiting.
        uiScope.launch {
            exitYZPlaybackWork(successAction)
        }
    }

    /**
     * Syncs a YZ device step by step: set clock, read config items, device info, capabilities and
     * current settings into the current device, then save it online. Unless the live view is
     * already on top, it then enters recorder mode, starts SocketService and opens the live view.
     * Only a failed recorder response stops early; other failed responses are skipped.
     */
    private fun updateYZDevice() {
        lifecycleScope.launch {
            try {
                val yzService = NetClient.instance.yzService
                val currentTime = TimeUtils.getNetTime()
                val yzSetTimeResponse = yzService.yzSetTime(ymdhms = currentTime)
                if (yzSetTimeResponse.isSuccessful()) {
                    Dlog.e("更新设备时间",yzSetTimeResponse.toString())
                }
                val currentDevice =
                    if (MMKVUtils.currentDevice.isNullOrEmpty()) DConstant.DEVICE_LIST[1] else {
                        val curString = MMKVUtils.currentDevice
                        if (curString != null) {
                            Gson().fromJson<DvtDeviceEntity?>(
                                curString,
                                DvtDeviceTypeToken().type
                            )
                        } else {
                            null
                        }
                    }
                //获取配置项
                val getItemsResp = yzService.yzAllConfigItems()
                if (getItemsResp.isSuccessful()) {
                    Dlog.e("更新亿智设置", getItemsResp.data.toString())
                    // A null data becomes an empty list before the cast to MutableList.
                    currentDevice?.allConfigItems =
                        (getItemsResp.data ?: ArrayList<YZRecordSetBean>()) as MutableList<YZRecordSetBean>
                }
                //获取设备信息
                val deviceInfoResponse = yzService.yzDeviceInfo()
                if (deviceInfoResponse.isSuccessful()) {
                    Dlog.e("更新亿智设备信息", deviceInfoResponse.data.toString())
                    val yzDeviceInfoBean = deviceInfoResponse.data as YZDeviceInfoBean?
                    if (yzDeviceInfoBean != null) {
                        currentDevice?.ssid = yzDeviceInfoBean.ssid ?: ""
                        currentDevice?.deviceId = yzDeviceInfoBean.uuid ?: ""
                        mApplication.setUUID(yzDeviceInfoBean.uuid ?: "")
                        currentDevice?.deviceName = yzDeviceInfoBean.ssid ?: ""
                        currentDevice?.deviceNumber = yzDeviceInfoBean.bssid ?: ""
                        // Prefers softver and falls back to hwver when softver is null or empty;
                        // softver "" with hwver "H2" gives "H2".
                        currentDevice?.deviceVersion =
                            if (yzDeviceInfoBean.softver.isNullOrEmpty()) yzDeviceInfoBean.hwver ?: "" else yzDeviceInfoBean.softver
                                ?: ""
                        currentDevice?.cameraNumber = yzDeviceInfoBean.camnum
                        currentDevice?.nowCameraId = yzDeviceInfoBean.curcamid
                    }
                }
                //获取设备支持信息
                val deviceCapabilityResp = yzService.yzDeviceCapability()
                Dlog.e("更新亿智支持信息", deviceCapabilityResp.data.toString())
                val deviceCapabilityBean:YZValueBean?
                if (deviceCapabilityResp.isSuccessful()) {
                    deviceCapabilityBean = deviceCapabilityResp.data as YZValueBean?
                    if (deviceCapabilityBean != null) {
                        currentDevice?.let {
                            // Flags are read by position in value: 0 GPS, 7 snap, 2 monitor, 6
                            // RTSP. A list shorter than 8 throws and ends the sync in the catch
                            // branch.
                            it.supportGps = deviceCapabilityBean.value[0].toString()
                            it.supportSnap = deviceCapabilityBean.value[7].toString()
                            it.supportMonitor = deviceCapabilityBean.value[2].toString()
                            it.supportRtsp = deviceCapabilityBean.value[6].toString()
                        }
                    }
                }
                //获取当前设置
                val getSetResp = yzService.yzCurrentConfigs()
                if (getSetResp.isSuccessful()) {
                    Dlog.e("更新亿智当前设置", getSetResp.data.toString())
                    val yzRecordSetBean = getSetResp.data as List<YZRecordSetBean>?
                    if (yzRecordSetBean != null) {
                        // Each setting is matched by name to one field. Unlisted names are
                        // ignored, and a repeated name keeps its last value.
                        for (i in 0 until yzRecordSetBean.size) {
                            when (yzRecordSetBean[i].name) {
                                YZConstant.YZ_COMMAND_MIC -> {//音频开关
                                    currentDevice?.micToggle = yzRecordSetBean[i].value
                                }
                                YZConstant.YZ_COMMAND_KEY_TONE -> {//按键音
                                    currentDevice?.keyToneToggle = yzRecordSetBean[i].value
                                }
                                YZConstant.YZ_COMMAND_TIMEPLATE_RATE -> {//延时摄影
                                    currentDevice?.timeLapseRateValue = yzRecordSetBean[i].value
                                }
                                YZConstant.YZ_COMMAND_OSD -> {//时间水印
                                    currentDevice?.timeMarkToggle = yzRecordSetBean[i].value
                                }
                                YZConstant.YZ_COMMAND_PARKING_MONITOR -> {//停车监控
                                    currentDevice?.parkingMonitorToggle = yzRecordSetBean[i].value
                                }
                                YZConstant.YZ_COMMAND_BOOT_SOUND -> {//开机启动声
                                    currentDevice?.bootSoundToggle = yzRecordSetBean[i].value
                                }
                                YZConstant.YZ_COMMAND_LIGHT_FRE -> {//光源频率
                                    currentDevice?.lightFreValue = yzRecordSetBean[i].value
                                }
                                YZConstant.YZ_COMMAND_REC_RESOLUTION -> {//录影分辨率
                                    currentDevice?.videoResolutionValue = yzRecordSetBean[i].value
                                }
                                YZConstant.YZ_COMMAND_PARK_GSR_SENSITIVITY -> {//停车监控灵敏度
                                    currentDevice?.parkSensitivityValue = yzRecordSetBean[i].value
                                }
                                YZConstant.YZ_COMMAND_REC_SPLIT_DURATION -> {//录影时长
                                    currentDevice?.recSplitDurationValue = yzRecordSetBean[i].value
                                }
                                YZConstant.YZ_COMMAND_SPEAKER -> {//扬声器
                                    currentDevice?.speakerValue = yzRecordSetBean[i].value
                                }
                            }
                        }
                    }
                }
                currentDevice?.isOnline = true
                currentDevice?.lastConnectTime = System.currentTimeMillis()
                // Saved as JSON; with no device the stored string becomes empty.
                MMKVUtils.currentDevice = currentDevice?.toJson() ?: ""
                DeviceManager.updateCurrentDeviceLastTimeAndState(
                    System.currentTimeMillis(),
                    true
                )
                // The saved JSON is parsed back and added to the local device list.
                MMKVUtils.currentDevice?.apply {
                    val current: DvtDeviceEntity? = Gson().fromJson<DvtDeviceEntity>(
                        this, DvtDeviceTypeToken().type
                    )
                    current?.apply {
                        DeviceManager.addDeviceToLocalList(this)
                    }
                }
                eventPost(DeviceUpdateEvent())

                // If the live view is already on top, the sync only refreshes the stored data.
                if (mActivityManager?.getTopActivity() is RealTimeVideoActivity) {
                    dismissLoading()
                    return@launch
                }

                val yzEnterRecorderResp = yzService.yzEnterRecorder()
                // A failed recorder-mode response shows a retry toast and opens nothing.
                if (!yzEnterRecorderResp.isSuccessful()) {
                    isLoadingDevice = true
                    dismissLoading()
                    toast(UIUtils.getString(R.string.operation_failed_and_try_again))
                    return@launch
                }

                isLoadingDevice = true
                startService(Intent(this@JLMainActivity, SocketService::class.java))
                // Waits 1.5 s after starting SocketService, then dismisses the spinner and passes
                // OpenRealTimeVideoAction to the location permission check.
                delay(1500L)
                dismissLoading()
                checkDvrPermission(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), OpenRealTimeVideoAction(this@JLMainActivity)
                )

            } catch (e: Exception) {
                // Any exception, including a failed network call, shows the failure popup only on
                // the device tab.
                dismissLoading()
                Dlog.e("更新亿智信息异常",e.message)
                if(isDeviceTab()){
                    isLoadingDevice = true
                    showReconnectionDialog()
                }
            }finally {
                // Runs after every path, including return@launch, so the next YZ connect can sync
                // again.
                isLoadingDevice = true
                dismissLoading()
            }
        }
    }

    /**
     * 检查YZ设备可用状态
     *
     * @param yesAction 可用动作
     * @param noAction 不可用动作
     *
     */
    fun checkYZAvailable(yesAction: () -> Unit = CheckYZAvailableNoOp1, noAction: () -> Unit = CheckYZAvailableNoOp1) {
        // Both callbacks default to the same no-op. The check runs on lifecycleScope and stops
        // with the activity.
        lifecycleScope.launch {
            checkYZAvailableWork(yesAction, noAction)
        }
    }


    private fun updateDvtConfig() {
        // Runs on uiScope, so onDestroy's cancel also stops an unfinished update.
        uiScope.launch {
            updateDvtConfigWork()
        }
    }


    /**
     * 启动TF卡状态监测
     */
    private fun startTFCardMonitoring() {
        // Polls every second until the job or uiScope is cancelled. Each pass launches its own
        // coroutine, so a slow request does not delay the next pass and checks can overlap.
        tfCardMonitoringJob = uiScope.launch {
            while (isActive) {
                delay(1000) // 每秒检查一次SD卡状态，可以根据实际需求调整
                checkTFCardStatus()
            }
        }
    }

    /**
     * 停止TF卡状态监测
     */
    private fun stopTFCardMonitoring() {
        tfCardMonitoringJob?.cancel()
    }

    private fun checkTFCardStatus() {
        uiScope.launch {
            try {
                // Without an online device nothing is checked.
                if (!DeviceManager.hasDeviceOnline()) return@launch
                if (DeviceManager.isYZ()) {
                    val yzService = NetClient.instance.yzService
                    val yzSDInfoResp = yzService.yzSdInfo()
                    if (yzSDInfoResp.isSuccessful()) {
                        // A missing or non-numeric status counts as 0; "abc" gives 0.
                        val yzSDInfoBean = yzSDInfoResp.data as YZSDInfoBean?
                        handleSDCardStatusChange((yzSDInfoBean?.status ?: "0").toIntOrNull() ?: 0)
                    }
                } else {
                    val isOnLine = MainApplication.getApplication().isSdcardExist()
                    // Other devices report 0 when the card exists and -1 otherwise.
                    handleSDCardStatusChange(if (isOnLine) 0 else -1)
                }
            } catch (e: Exception) {
                Dlog.e("checkSDCardStatus", e.message)
            }
        }
    }

    /**
     * Acts only on a change: readings 0, 0, -1 update the device and broadcast on the first and
     * third only. When DeviceManager reports the card offline, it shows the message and brings
     * this activity forward from playback, browser or download screens. The status message is
     * broadcast either way.
     */
    private fun handleSDCardStatusChange(tfStatus: Int) {
        if (lastSDCardStatus == null || lastSDCardStatus != tfStatus) {
            // SD卡状态发生了变化，记录本次的SD卡状态
            lastSDCardStatus = tfStatus
            DeviceManager.updateCurrentDeviceTFState(tfStatus)
            val sdStatus = DeviceManager.hasTFOnLine()
            if (!sdStatus.isTFOnline) {
                toast(sdStatus.tfStatusMessage)
                val topActivity  = mActivityManager?.getTopActivity()
                if (topActivity is PlaybackPlayerActivity
                    || topActivity is DvtRecordBrowserActivity
                    || topActivity is YZDownloadActivity
                ) {
                    val intent = Intent(this, JLMainActivity::class.java)
                    // CLEAR_TOP with SINGLE_TOP finishes the activities above the existing
                    // JLMainActivity and delivers the intent to it instead of creating a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                }
            }
            sendTFCardStatusBroadcast(sdStatus.tfStatusMessage)
        }
    }

    private fun sendTFCardStatusBroadcast(statusMessage: String) {
        // Listeners read the text from the statusMessage extra of the tf_status action.
        val intent = Intent("tf_status")
        intent.putExtra("statusMessage", statusMessage)
        sendBroadcast(intent)
    }


    /**
     * isUploading blocks a second upload while one runs and is cleared in finally, also on the
     * early return for an empty list. Each stored device is sent with its last connect time. Only
     * entries answered with status "200" or "1" are removed, and the rest are saved back for the
     * next try. An exception skips the save, so the stored list stays as it was.
     */
    private fun uploadDeviceReport() {
        if (isUploading) return
        isUploading = true
        uiScope.launch {
            try {
                if(MMKVUtils.webReportDevices.length<=0)return@launch
                val deviceId = generateDeviceId()//手机唯一id
                val phoneSystem = Build.VERSION.SDK_INT.toString()//手机系统版本
                val webReportDevices = MMKVUtils.webReportDevices
                val devices = Gson().fromJson<MutableList<DvtDeviceEntity>>(
                    webReportDevices, DeviceReportTypeToken().type
                )
                val it = devices.iterator()
                while (it.hasNext()) {
                    val item = it.next()
                    // Formats with the device's default locale, e.g. 2000-01-01 08:30:00 style.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    val formattedDate = sdf.format(Date(item.lastConnectTime))
                    val resp = NetClient.instance.dvtService.uploadDeviceMsg(
                        item.deviceId,//设备id
                        item.deviceName,//设备name
                        item.deviceVersion,//设备硬件版本
                        phoneSystem,//手机系统版本
                        deviceId,//手机唯一设备id
                        formattedDate//连接时间
                    )
                    if (resp.status=="200"||resp.status=="1") {
                        it.remove()
                    }
                }
                MMKVUtils.webReportDevices = devices.toJson()

            } catch (e: Exception) {
                Dlog.e("uploadDeviceReport", e.message)
            } finally {
                isUploading = false
            }
        }
    }

    /**
     * Joins build properties with dashes and appends the app version, as
     * manufacturer+model-board-brand-device-product-name(code). The same phone and app version
     * always give the same string, and an app update changes it.
     */
    fun generateDeviceId(): String {
        val sb: StringBuilder = StringBuilder()
        sb.append(Build.MANUFACTURER).append(Build.MODEL)
            .append("-")
            .append(Build.BOARD)
            .append("-")
            .append(Build.BRAND).append("-")
            .append(Build.DEVICE).append("-")
            .append(Build.PRODUCT)
            .append("-")
            .append(getVersionCodeDes())
        var deviceId = sb.toString()
        return deviceId
    }

    /**
     * Returns versionName(versionCode), or "0.0.0(0)" if the package lookup fails.
     */
    private fun getVersionCodeDes(): String {
        var versionDes = ""
        try {
            val packageInfo =
                this.packageManager.getPackageInfo(this.packageName, 0)
            versionDes = packageInfo.versionName + "(" + packageInfo.versionCode + ")" // 获取版本号
        } catch (e: Exception) {
            e.printStackTrace()
            versionDes = "0.0.0(0)"
        }
        return versionDes
    }
}
