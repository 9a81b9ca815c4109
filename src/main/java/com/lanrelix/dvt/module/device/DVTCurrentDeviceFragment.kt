/*
 * Shows the home card for the currently stored camera device and routes taps to live view,
 * playback, settings or the system Wi-Fi screen. The device lives as a JSON string in
 * MMKVUtils.currentDevice and is parsed with Gson into DvtDeviceEntity each time it is needed.
 * changeModel combines that entity with the client's connection flag to switch between the
 * add-device layout and the device card with its online or offline state. DeviceUpdateEvent and
 * StreamErrorEvent re-run changeModel on the main thread, so the fragment registers with EventBus
 * in initWidgets and unregisters in onDestroy. Device-specific paths branch on
 * DeviceManager.isYZ(): one goes through YZVModel mode switches, the other asks the ClientManager
 * client to stop recording before opening a screen.
 */
package com.lanrelix.dvt.module.device

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseFragment
import com.lanrelix.dvt.entity.DeviceUpdateEvent
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.entity.StreamErrorEvent
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.jieli.ui.base.BaseFragment
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.HandlerUtil
import com.lanrelix.dvt.jieli.util.PreferencesHelper
import com.lanrelix.dvt.module.browser.RecordFilesActivity
import com.lanrelix.dvt.module.dialog.DevicesListDialog
import com.lanrelix.dvt.module.dialog.UserGuideDialog
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.module.more.JLRecordSetActivity
import com.lanrelix.dvt.module.preview.DvtVideoFragment
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.yz.ui.browser.DvtRecordBrowserActivity
import com.lanrelix.dvt.yz.ui.set.DvtRecordSetActivity
import com.lanrelix.dvt.yz.vmodel.YZVModel
import com.jieli.lib.dv.control.utils.Dlog
import com.jieli.stream.dv.databinding.FragmentDvtDeviceListBinding
import com.kailong.dvt.R
import com.luck.picture.lib.thread.PictureThreadUtils
import com.fenvoza.zbasemodule.ext.checkDvrPermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventBusRegister
import com.fenvoza.zbasemodule.ext.eventBusUnregister
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.invisible
import com.fenvoza.zbasemodule.ext.textColor
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.UIUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Apart from the debounce timestamp and the settings-entry guard, the fragment keeps no device
 * state of its own; everything displayed is rebuilt from the stored JSON whenever changeModel
 * runs.
 */
class DVTCurrentDeviceFragment : DVTBaseFragment<FragmentDvtDeviceListBinding>() {

    companion object {
        /**
         * Minimum gap in milliseconds between two accepted DeviceUpdateEvents; onMessageEvent
         * drops any event that arrives sooner than this after the last accepted one.
         */
        private const val UPDATE_DELAY = 100L // 100ms防抖延迟
    }

    /**
     * viewModels scopes YZVModel to this fragment, so the playback and menu mode switches below
     * share one instance for the fragment's lifetime.
     */
    private val viewModel: YZVModel by viewModels<YZVModel>()

    val uiScope = CoroutineScope(Dispatchers.Main)

    override fun initWidgets() {
        // When the fragment is detached, this returns before any setup, so neither the header
        // styling nor the EventBus registration happens.
        if (activity == null) return
        ImmersionBar.with(this).statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white).init()
        // changeModel runs before registration so the first layout reflects the stored device even
        // if no update event ever arrives.
        changeModel()
        eventBusRegister(this)

        binding.apply {
            lHomeTop.lTop.setBackgroundResource(R.mipmap.home_ico_bg)
            lHomeTop.txtDevice.setTextColor(resources.getColor(R.color.text_white))
            lHomeTop.txtTitle.setTextColor(resources.getColor(R.color.text_white))
            // Only a primary-locale language of exactly "en" swaps the logo background; every
            // other language keeps the layout default.
            val locale = context?.resources?.configuration?.locales?.get(0)
            val language = locale?.language // 获取语言代码，如 "zh", "en"
            if (language == "en") {
                homeLogoBg.setImageResource(R.mipmap.home_ico_logo_bg_en);
            }
        }
    }

    override fun initEvents() {
        binding.lHomeTop.fLeft.click {
            showDeviceDialog()
        }

        binding.lHomeTop.ivRight.click {
            showGuideDialog()
        }

        binding.txtAddDevice.click {
            showGuideDialog()
        }

        binding.txtRecordFile.click {
            enterPlayback()
        }

        binding.txtRecordSet.click {
            enterCamSet()
        }

        // The connection check runs inside the callback passed to checkDvrPermission together with
        // both location permissions.
        binding.lDevice.click {
            requireActivity().checkDvrPermission(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                )
            ) {
                // Either a live client connection or a stored entity whose isOnline is true counts
                // as reachable. With nothing stored, the safe call yields null, the comparison
                // with true fails, and the user is sent to the Wi-Fi settings instead.
                if (ClientManager.getClient().isConnected || MMKVUtils.currentDevice?.let { deviceJson ->
                        Gson().fromJson<DvtDeviceEntity>(deviceJson, object : TypeToken<DvtDeviceEntity>() {}.type)
                    }?.isOnline == true) {
                    enterLiveVideo()
                    return@checkDvrPermission
                } else {
                    enterWiFiSettings()
                }
            }
        }
    }

    /**
     * When no device is online, this only shows a toast. The YZ branch requires an online TF card
     * and switches the device into playback mode first; the other branch stops recording through
     * tryToRecordVideo(false) and treats a result of 1 as success.
     */
    private fun enterPlayback() {
        if (DeviceManager.hasDeviceOnline()) {
            showLoading()
            if (DeviceManager.isYZ()) {
                val status = DeviceManager.hasTFOnLine()
                if (status.isTFOnline) {
                    viewModel.switchPlaybackModel(true) {
                        // The loading indicator stays up for 1000 ms after the mode switch reports
                        // back, and then the browser opens; activity?.let skips the launch if the
                        // fragment detached in the meantime.
                        HandlerUtil.postDelayed({
                            dismissLoading()
                            activity?.let {
                                it.startActivity(
                                    Intent(
                                        it,
                                        DvtRecordBrowserActivity::class.java
                                    )
                                )
                            }
                        }, 1000)
                    }
                } else {
                    dismissLoading()
                    // The status object's own message is shown, so the toast explains why playback
                    // was refused.
                    toast(status.tfStatusMessage)
                }

            } else {
                // Any result other than 1 counts as failure: it is logged, the loading indicator
                // is dismissed and no screen opens.
                ClientManager.getClient().tryToRecordVideo(false) { isSuccess ->
                    if (isSuccess != 1) {
                        Dbug.e(tag, "Send failed")
                        dismissLoading()
                    } else {
                        HandlerUtil.postDelayed({
                            dismissLoading()
                            // startActivityForResult on a fragment that was removed during the 400
                            // ms wait would throw because there is no host, so this returns early
                            // instead.
                            if (!isAdded) return@postDelayed
                            startActivityForResult(
                                Intent(
                                    activity,
                                    RecordFilesActivity::class.java
                                ), 4135
                            )
                        }, 400)
                    }
                }
            }
        } else toast(getString(R.string.please_connect_device_to_use))
    }

    /**
     * Guards enterCamSet against repeated taps: it is set before the asynchronous work starts and
     * cleared when the callback completes or the send fails, so a second tap while a switch is in
     * flight returns at once.
     */
    private var isSetEntryPending = false
    private fun enterCamSet() {
        if (DeviceManager.hasDeviceOnline()) {
            if (isSetEntryPending) return
            isSetEntryPending = true
            showLoading()
            if (DeviceManager.isYZ()) {
                // lifecycleScope ties the coroutine to the fragment's lifecycle, so it is
                // cancelled when the fragment is destroyed.
                lifecycleScope.launch {
                    viewModel.switchMenuModel(true) {
                        // Dismissing the dialog, launching the activity and resetting the guard
                        // all touch UI state, so they are posted to the UI thread.
                        PictureThreadUtils.runOnUiThread {
                            dismissLoading()
                            activity?.let {
                                it.startActivity(
                                    Intent(
                                        it,
                                        DvtRecordSetActivity::class.java
                                    )
                                )
                            }
                            isSetEntryPending = false
                        }
                    }
                }
            } else {
                // This is the same stop-recording handshake as playback; on failure the guard is
                // cleared right away so the user can tap again.
                ClientManager.getClient().tryToRecordVideo(false) { isSuccess ->
                    if (isSuccess != 1) {
                        Dbug.e(tag, "Send failed")
                        dismissLoading()
                        isSetEntryPending = false
                    } else {
                        HandlerUtil.postDelayed({
                            dismissLoading()
                            // The guard is cleared before the isAdded check, so a fragment
                            // detached during the delay does not leave it stuck at true.
                            isSetEntryPending = false
                            if (!isAdded) return@postDelayed
                            startActivityForResult(
                                Intent(
                                    activity, JLRecordSetActivity::class.java
                                ), 4135
                            )
                            isSetEntryPending = false
                        }, 400)
                    }
                }
            }
        } else {
            toast(getString(R.string.please_connect_device_to_use))
        }
    }

    /**
     * Opens the system Wi-Fi settings once resolveActivity confirms that some activity handles the
     * intent, and then stores true under "user_operation". If no handler exists or anything
     * throws, only a toast is shown.
     */
    fun enterWiFiSettings() {
        try {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            if (intent.resolveActivity(MainApplication.getApplication()!!.packageManager) != null) {
                startActivity(intent)
                PreferencesHelper.putBooleanValue(
                    MainApplication.getApplication(),
                    "user_operation",
                    true
                )
            } else {
                toast(UIUtils.getString(R.string.go_to_wifi_settings))
            }
        } catch (e: Throwable) {
            toast(UIUtils.getString(R.string.go_to_wifi_settings))
        }
    }

    /**
     * There are three outcomes. Nothing stored, or an entity that fails the completeness test,
     * shows the add-device layout; a complete entity shows the card in green online or gray
     * offline style. A Throwable from parsing or view access is caught and logged, so a malformed
     * stored string cannot crash the event handlers that call this.
     */
    private fun changeModel() {
        try {
            val binding = binding ?: return
            val currentDevice = MMKVUtils.currentDevice

            if (currentDevice.isNullOrEmpty()) {
                binding.deviceInfoCard.invisible()
                binding.lHomeTop.fLeft.invisible()
                binding.lHomeTop.ivRight.invisible()
                binding.lHomeTop.txtTitle.setText(UIUtils.getString(R.string.add_device))
                binding.goToWifi.setImageResource(R.mipmap.ico_dvt_camera_connect_big)
                binding.txtRecordFile.gone()
                binding.txtRecordSet.gone()
                binding.txtAddDevice.visible()
            } else {
                // If Gson returns null for the stored string, no branch runs and the views keep
                // whatever state they already had.
                currentDevice?.let { deviceJson ->
                    val entity = Gson().fromJson<DvtDeviceEntity>(deviceJson, object : TypeToken<DvtDeviceEntity>() {}.type)

                    entity?.let {
                        val ip = it.ip ?: ""
                        val ssid = it.ssid ?: ""
                        val deviceName = it.deviceName ?: ""
                        // The stored deviceId, or an empty string when it is absent, is pushed
                        // into the application before any visibility decision, even for an entity
                        // that ends in the add-device layout.
                        BaseActivity.mApplication.let { application ->
                            application.setUUID(it.deviceId ?: "")
                        }

                        // The entity is complete when ip is non-empty and at least one of ssid or
                        // deviceName is non-empty. For example, ip set, ssid empty and deviceName
                        // set passes, and the label then shows deviceName; ip empty fails whatever
                        // the names hold.
                        if (!TextUtils.isEmpty(ip) && (!TextUtils.isEmpty(ssid) || !TextUtils.isEmpty(
                                deviceName
                            ))
                        ) {
                            // A connected client wins over the stored flag and shows online even
                            // when the stored isOnline is false or null.
                            val isOnline: Boolean =
                                ClientManager.getClient().isConnected || it.isOnline == true

                            if (isOnline) {
                                // 设备在线
                                binding.ivDeviceState.setBackgroundResource(R.drawable.shape_circle_green_dot)
                                binding.txtonline.setText(UIUtils.getString(R.string.device_state_online))
                                binding.txtonline.textColor(R.color.color_3CAE7A)
                                binding.txtConnect.setText(UIUtils.getString(R.string.turn_to_device))
                            } else {
                                // 设备离线 - 空检查和异常处理
                                try {
                                    Dlog.d(
                                        "jacky_UIUpdate",
                                        "Fragment状态: isAdded=$isAdded, isVisible=$isVisible"
                                    )
                                    Dlog.d(
                                        "jacky_UIUpdate",
                                        "Binding状态: root=${binding.root != null}, parent=${binding.root?.parent != null}"
                                    )
                                    Dlog.d(
                                        "jacky_UIUpdate",
                                        "View状态: ivDeviceState=${binding.ivDeviceState != null}, txtonline=${binding.txtonline != null}"
                                    )

                                    // 安全地设置离线状态
                                    binding.ivDeviceState?.setBackgroundResource(R.drawable.shape_circle_gray_dot)
                                    binding.txtonline?.setText(UIUtils.getString(R.string.device_state_down))
                                    binding.txtonline?.textColor(R.color.color_999999)
                                    binding.txtConnect?.setText(UIUtils.getString(R.string.connect_device))
                                } catch (e: Exception) {
                                    Dlog.e("jacky_UIUpdate", "设置离线状态失败: ${e.message}")
                                }
                            }

                            // The SSID is preferred for the label; deviceName is used only when
                            // the SSID is empty.
                            binding.txtssid.setText(if (ssid.isEmpty()) deviceName else ssid)
                            binding.deviceInfoCard.visible()
                            binding.lHomeTop.fLeft.visible()
                            binding.lHomeTop.ivRight.visible()
                            binding.lHomeTop.txtTitle.setText("")
                            binding.txtAddDevice.gone()
                            binding.goToWifi.setImageResource(R.mipmap.ico_dvt_real_device_flag)
                            binding.txtRecordFile.visible()
                            binding.txtRecordSet.visible()
                        } else {
                            binding.deviceInfoCard.invisible()
                            binding.lHomeTop.fLeft.invisible()
                            binding.lHomeTop.ivRight.invisible()
                            binding.lHomeTop.txtTitle.setText(UIUtils.getString(R.string.add_device))
                            binding.goToWifi.setImageResource(R.mipmap.ico_dvt_camera_connect_big)
                            binding.txtRecordFile.gone()
                            binding.txtRecordSet.gone()
                            binding.txtAddDevice.visible()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Dlog.e("changeModel", e.toString())
        }
    }

    private fun showGuideDialog() {
        val dialog = UserGuideDialog()
        if (!dialog.isShowing) {
            dialog.show(childFragmentManager, "user_guide_dialog")
        }
    }

    private fun showDeviceDialog() {
        val dialog = DevicesListDialog()
        if (!dialog.isShowing) {
            dialog.show(childFragmentManager, "device_list_dialog")
        }
    }

    override fun onDestroy() {
        eventBusUnregister(this)
        // The EventBus unregistration above balances the registration in initWidgets, so the bus
        // stops delivering events to this fragment.
        uiScope.cancel()
        super.onDestroy()
    }

    /**
     * 防抖机制，避免短时间内多次更新
     */
    private var lastUpdateTime = 0L

    /**
     * 处理设备状态更新事件
     * 函数功能：接收设备状态变化事件并更新UI
     * 入参：event - 设备更新事件
     * 函数逻辑：
     * 1. 添加防抖机制避免频繁更新
     * 2. 调用changeModel()更新设备显示状态
     * 3. 在主线程中执行UI更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceUpdateEvent) {
        val currentTime = System.currentTimeMillis()
        // With UPDATE_DELAY at 100, events at t=0 and t=60 ms keep only the first; one at t=150 is
        // accepted and resets lastUpdateTime to 150. Each accepted event schedules its own
        // changeModel, so two events 120 ms apart both refresh the card.
        if (currentTime - lastUpdateTime < UPDATE_DELAY) {
            Dlog.e("jacky_DeviceUpdateEvent", "忽略过于频繁的更新请求")
            return
        }
        lastUpdateTime = currentTime

        // 延迟200ms后更新显示状态
        HandlerUtil.postDelayed({
            changeModel()
        }, 200)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StreamErrorEvent) {
        // A stream error refreshes the card at once, skipping the debounce and delay used for
        // device updates.
        changeModel()
    }

    /**
     * YZ devices connect through JLMainActivity.connectDevice with the stored entity's ip, which
     * is null when nothing is stored. The other path reuses a DvtVideoFragment already in the
     * activity's fragment manager under its simple class name, or creates one, then hides the
     * bottom navigation view and swaps the fragment into R.id.container under that same tag.
     */
    fun enterLiveVideo() {
        if (activity == null) {
            return
        }
        if (DeviceManager.isYZ()) {
            val mainActivity = activity as JLMainActivity?
            mainActivity?.connectDevice(MMKVUtils.currentDevice?.let { deviceJson ->
                Gson().fromJson<DvtDeviceEntity>(deviceJson, object : TypeToken<DvtDeviceEntity>() {}.type)
            }?.ip)
        } else {
            var homeFragment =
                requireActivity().supportFragmentManager.findFragmentByTag(DvtVideoFragment::class.java.simpleName) as BaseFragment?
            if (homeFragment == null) {
                homeFragment = DvtVideoFragment()
            }
            if (activity != null) {
                activity?.findViewById<View>(R.id.navView)?.setVisibility(View.GONE)
            }
            (activity as JLMainActivity).changeFragment(
                R.id.container,
                homeFragment!!,
                homeFragment.javaClass.simpleName
            )
        }
    }
}
