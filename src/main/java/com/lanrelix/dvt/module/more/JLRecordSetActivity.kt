/*
 * Builds a recording-settings screen for a connected dash camera from a cached JSON config, shows
 * card storage, and sends each setting change to the device through ClientManager. initWidgets
 * parses the stored config in two Gson passes, and loadConfig then adds one row per config item to
 * the video, advanced and parking sections. Switch and option rows read their current state from
 * mApplication.deviceSettingInfo and update that cache only when the device replies with 1. A
 * resolution change is a sequence of steps: switchResolution stops recording first, onCommand
 * sends the new parameters after the stop is confirmed, and onCommand restarts recording when the
 * parameter reply arrives. Replies reach onCommand only between onStart and onStop, while the
 * activity is registered on CommandBus.
 */
package com.lanrelix.dvt.module.more

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.api.onResult
import com.lanrelix.dvt.base.DVTBaseVMActivity
import com.lanrelix.dvt.entity.DvtConfigDataEntity
import com.lanrelix.dvt.entity.DvtConfigEntity
import com.lanrelix.dvt.entity.DvtConfigItemEntity
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.jieli.device.cmd.CommandBus
import com.lanrelix.dvt.jieli.device.cmd.IObserver
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.jieli.ui.base.BaseActivity.mApplication
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.PreferencesHelper
import com.lanrelix.dvt.jieli.util.WifiHelper
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.VolumeUtil
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.vmodel.DvtVModel
import com.lanrelix.dvt.widget.pop.BottomMenuListPop
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.jieli.lib.dv.control.command.cmd.CustomCmd
import com.jieli.lib.dv.control.command.cmd.KeySoundCmd
import com.jieli.lib.dv.control.command.cmd.VideoDateWatermarkCmd
import com.jieli.lib.dv.control.connect.response.SendResponse
import com.jieli.lib.dv.control.json.bean.CmdInfo
import com.jieli.stream.dv.databinding.ActivityDvtRecordSetBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.UIUtils
import java.util.Locale

/**
 * Implements IObserver<CmdInfo> so that CommandBus can deliver device replies to onCommand while
 * the activity is registered.
 */
class JLRecordSetActivity : DVTBaseVMActivity<DvtVModel, ActivityDvtRecordSetBinding>(),
    IObserver<CmdInfo> {
    private var nowDeviceEntity: DvtDeviceEntity? = null
    /**
     * isModified and isRearModified mark a pending front or rear resolution change, and
     * mSelectedLevel and mRearSelectedLevel hold the chosen index for each. sendRecordParam and
     * onCommand read these fields, and onCommand clears the flags once the device confirms.
     */
    var isModified = false
    var isRearModified = false
    var mRearSelectedLevel = 0
    var mSelectedLevel = 0
    /**
     * Set once in loadData from recordState == 1. switchResolution reads this value, so it can be
     * older than the live recordState checked by the click handlers.
     */
    private var isRecoding = false
    /**
     * Written only by the PULL_VIDEO_STATUS branch of onCommand.
     */
    var isExistRearCamera = false
    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()

        binding.appSetTop.txtTitle.text = UIUtils.getString(R.string.menu_record_setting)
        // Asks the device for its video sizes. The callback is empty, so the send result is not
        // checked here.
        ClientManager.getClient().send(CustomCmd("VIDEO_SIZE", "GET")){

        }
        // Two-stage parse: the stored string becomes a DvtConfigEntity, and its jsonData string is
        // parsed again into the section lists. If the first parse yields null, no rows are added.
        MMKVUtils.getCurrentConfigFixed(this).run {
            val entity = Gson().fromJson<DvtConfigEntity>(this, DvtConfigTypeToken().type)
            entity?.let {
                val dataConfig = Gson().fromJson<DvtConfigDataEntity>(it.jsonData, DvtConfigDataTypeToken().type)
                loadConfig(dataConfig)
            }
        }
        MMKVUtils.currentDevice.run {
            nowDeviceEntity = Gson().fromJson<DvtDeviceEntity>(this, DvtDeviceTypeToken().type)
        }
        // Storage text is filled before the content is shown. The version row and its divider stay
        // hidden on this screen.
        loadData()
        binding.lContent.visible()
        binding.lVersion.gone()
        binding.lineVersion.gone()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // A null settings object counts as not recording and gives 0 for both storage figures, so
        // the label shows 0.00 rather than failing.
        val settingInfo = mApplication.deviceSettingInfo
        isRecoding = settingInfo != null && settingInfo.recordState == 1
        val left = settingInfo?.leftStorage?.toFloat() ?: 0f
        val total = settingInfo?.totalStorage?.toFloat() ?: 0f
        // Both figures are divided by 1024 and shown with two decimals in the default locale; for
        // example, 3584 becomes "3.50".
        binding.txtSize.text = getString(
            R.string.storage_info, java.lang.String.format(
                Locale.getDefault(),
                "%.2f",
                left / 1024f
            ), java.lang.String.format(Locale.getDefault(), "%.2f", total / 1024f)
        )
    }

    override fun initEvents() {
        binding.appSetTop.ivLeft.click {
            onBackPressed()
        }
        // YZ devices format through the view model with no recording check. Other devices refuse
        // while recordState is 1 and ask to stop recording; otherwise they ask for confirmation
        // before formatting.
        binding.lTF.click {
            if (DeviceManager.isYZ()) {
                mViewModel.yzSdFormat()
            } else {
                if (1 == mApplication.deviceSettingInfo.recordState) {
                    showRecordDialog()
                    return@click
                } else {
                    showFormatDevice()
                }
            }

        }
        // Factory reset follows the same routing as format: YZ goes straight to the view model,
        // other devices are blocked while recording and otherwise get a confirmation dialog.
        binding.lReset.click {
            if (DeviceManager.isYZ()) {
                mViewModel.yzReset()
            } else {
                if (1 == mApplication.deviceSettingInfo.recordState) {
                    showRecordDialog()
                    return@click
                } else {
                    showFactoryReset()
                }
            }
        }
    }

    /**
     * Always returns RESULT_OK to the caller, whether or not anything was changed.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    override fun createObserver() {
        mViewModel.apply {
            // Config results go to ConfigEntityObserver. For YZ SD info, only non-null results are
            // passed to a StorageInfoObserver bound to this activity.
            configResult.observe(this@JLRecordSetActivity) { resultState ->
                onResult(resultState, ConfigEntityObserver)
            }
            mYZSdInfoResult.observe(this@JLRecordSetActivity) { resultState ->
                onResult(resultState) { it?.let(StorageInfoObserver(this@JLRecordSetActivity)) }
            }
        }
    }

    private fun loadConfig(dataConfig: DvtConfigDataEntity?) {
        // A null config adds nothing. In the video section, a key containing "speaker_volume" gets
        // the volume row ahead of the isJson test. In the advanced section, collision_induction
        // always gets a radio row even when isJson is false. The parking section has no special
        // keys.
        dataConfig?.let { data ->
            data.video.forEach { item ->
                if (item.key.contains("speaker_volume")) {
                    binding.lVideo.addView(getVolumeItem(item))
                } else if (item.isJson) {
                    binding.lVideo.addView(getRadioGroupItem(item))
                } else {
                    binding.lVideo.addView(getSwitchItem(item))
                }
            }
            data.advanced.forEach { item ->
                if (item.key.contains("collision_induction")) {
                    binding.lAdvance.addView(getRadioGroupItem(item))
                } else if (item.isJson) {
                    binding.lAdvance.addView(getRadioGroupItem(item))
                } else {
                    binding.lAdvance.addView(getSwitchItem(item))
                }
            }
            data.parking.forEach { item ->
                if (item.isJson) {
                    binding.lPark.addView(getRadioGroupItem(item))
                } else {
                    binding.lPark.addView(getSwitchItem(item))
                }
            }
            // 隐藏分割线
            var lastRow = binding.lVideo.getChildAt(binding.lVideo.childCount - 1)
            if (lastRow != null) {
                var line = lastRow.findViewById<View>(R.id.line)
                line?.gone()
            }
            lastRow = binding.lAdvance.getChildAt(binding.lAdvance.childCount - 1)
            if (lastRow != null) {
                var line = lastRow.findViewById<View>(R.id.line)
                line?.gone()
            }
            lastRow = binding.lPark.getChildAt(binding.lPark.childCount - 1)
            if (lastRow != null) {
                var line = lastRow.findViewById<View>(R.id.line)
                line?.gone()
            }
        }
    }

    private fun getVolumeItem(item: DvtConfigItemEntity): View {
        val view = layoutInflater.inflate(R.layout.item_config_volume, null)
        view.findViewById<TextView>(R.id.txtItemTitle).text = item.label
        val txtItem = view.findViewById<TextView>(R.id.txtItem)
        // The seek bar range and starting value come from VolumeUtil, not from deviceSettingInfo.
        val maxVolume = VolumeUtil.getMaxVolume(this)
        val currentVolume = VolumeUtil.getCurrentVolume(this)
        val progress = view.findViewById<SeekBar>(R.id.progress)
        progress.let {
            it.max = maxVolume
            it.progress = currentVolume
        }
        // A value of 0 shows the mute label instead of the number, which matches what the mute
        // button writes.
        txtItem.text = if (currentVolume == 0) UIUtils.getString(R.string.volume_mute) else {
            currentVolume.toString()
        }
        // The listener gets the label so that dragging can refresh the same text the buttons
        // update.
        progress.setOnSeekBarChangeListener(VolumeSeekBarListener(txtItem,this))
        // The mute and max buttons set the volume and then move the seek bar and label to match.
        view.findViewById<View>(R.id.ivMute).click {
            VolumeUtil.setMusicVolume(this, 0)
            progress.progress = 0
            txtItem.text = UIUtils.getString(R.string.volume_mute)
        }
        view.findViewById<View>(R.id.ivMax).click {
            VolumeUtil.setMusicVolume(this, maxVolume)
            progress.progress = maxVolume
            txtItem.text = maxVolume.toString()
        }
        return view
    }

    private fun getSwitchItem(item: DvtConfigItemEntity): View {
        val view = layoutInflater.inflate(R.layout.item_config_switch, null)
        view.findViewById<TextView>(R.id.txtItemTitle).text = item.label
        val ivSwitch = view.findViewById<ImageView>(R.id.switchButton)
        // Both lookups use the same id, so ivSwitch and switchButton are one view: the ImageView
        // draws the state and the plain View takes clicks.
        val switchButton = view.findViewById<View>(R.id.switchButton)
        switchButton.click {
            // Every switch is locked while the live recordState is 1.
            if (1 == mApplication.deviceSettingInfo.recordState) {
               showRecordDialog()
                return@click
            }
            val client = ClientManager.getClient()
            if (item.key == "recordings_sound") {
                val curSwitch = mApplication.deviceSettingInfo.isVideoMic
                // Same pattern for each key: read the cached state, request the inverse, and on
                // reply 1 flip the icon and the cache. Any other reply shows a toast and redraws
                // the old state, so the cache changes only on success.
                client.tryToSetVideoMic(!curSwitch) { cmd: Int? ->
                    if (cmd == 1) {
                        toggleSwitch(ivSwitch, !curSwitch)
                        mApplication.deviceSettingInfo.setVideoMic(!curSwitch)
                    } else {
                        toast(getString(R.string.setting_failed))
                        toggleSwitch(ivSwitch, curSwitch)
                    }
                }
            } else if (item.key == "parking_monitoring") {
                val curSwitch = mApplication.deviceSettingInfo.isVideoParCar
                // Parking monitoring takes an int instead of a boolean: a cached true sends 0 and
                // a cached false sends 1.
                client.tryToSetVideoParkCar(if (curSwitch) 0 else 1) { cmd: Int? ->
                    if (cmd == 1) {
                        toggleSwitch(ivSwitch, !curSwitch)
                        mApplication.deviceSettingInfo.setVideoParCar(!curSwitch)
                    } else {
                        toast(getString(R.string.setting_failed))
                        toggleSwitch(ivSwitch, curSwitch)
                    }
                }
            } else if (item.key == "power_on_sound") {
                val curSwitch = mApplication.deviceSettingInfo.isOpenBootSound
                client.tryToToggleBootSound(!curSwitch) { cmd: Int? ->
                    if (cmd == 1) {
                        toggleSwitch(ivSwitch, !curSwitch)
                        mApplication.deviceSettingInfo.setOpenBootSound(!curSwitch)
                    } else {
                        toast(getString(R.string.setting_failed))
                        toggleSwitch(ivSwitch, curSwitch)
                    }
                }
            } else if (item.key == "time_watermark") {
                val curSwitch = mApplication.deviceSettingInfo.isVideoDate
                val watermarkCmd = VideoDateWatermarkCmd()
                watermarkCmd.setOpen(!curSwitch)
                client.send(watermarkCmd) { cmd: Int? ->
                    if (cmd == 1) {
                        toggleSwitch(ivSwitch, !curSwitch)
                        mApplication.deviceSettingInfo.setVideoDate(!curSwitch)

                    } else {
                        toast(getString(R.string.setting_failed))
                        toggleSwitch(ivSwitch, curSwitch)
                    }
                }
            } else if ("key_sound" == item.key) {
                val curSwitch = mApplication.deviceSettingInfo.isKeyVoice
                val keyVoiceCmd = KeySoundCmd()
                keyVoiceCmd.setOpen(!curSwitch)
                client.send(keyVoiceCmd) { cmd: Int? ->
                    if (cmd == 1) {
                        toggleSwitch(ivSwitch, !curSwitch)
                        mApplication.deviceSettingInfo.setKeyVoice(!curSwitch)
                    } else {
                        toast(getString(R.string.setting_failed))
                        toggleSwitch(ivSwitch, curSwitch)
                    }
                }
            }


        }
        // The initial icon mirrors the cache. An unknown key is drawn off, and tapping it sends
        // nothing because the click handler has no branch for it.
        if (item.key == "recordings_sound") {
            toggleSwitch(ivSwitch, mApplication.deviceSettingInfo.isVideoMic)
        } else if (item.key == "parking_monitoring") {
            toggleSwitch(ivSwitch, mApplication.deviceSettingInfo.isVideoParCar)
        } else if (item.key == "power_on_sound") {
            toggleSwitch(ivSwitch, mApplication.deviceSettingInfo.isOpenBootSound)
        } else if (item.key == "time_watermark") {
            toggleSwitch(ivSwitch, mApplication.deviceSettingInfo.isVideoDate)
        } else if ("key_sound" == item.key) {
            toggleSwitch(ivSwitch, mApplication.deviceSettingInfo.isKeyVoice)
        } else {
            ivSwitch.setImageResource(R.mipmap.ico_switch_off)
        }
        return view
    }

    private fun toggleSwitch(ivSwitch: ImageView, toggle: Boolean) {
        if (toggle) {
            ivSwitch.setImageResource(R.mipmap.ico_switch_on)
        } else {
            ivSwitch.setImageResource(R.mipmap.ico_switch_off)
        }
    }

    /**
     * Builds a row that shows the current value and opens a bottom list of choices when tapped.
     * The subtitle is shown only when tip is non-empty.
     */
    private fun getRadioGroupItem(item: DvtConfigItemEntity): View {
        val view = layoutInflater.inflate(R.layout.item_config_radiogroup, null)
        view.findViewById<TextView>(R.id.txtItemTitle).text = item.label
        if (item.tip.isNullOrEmpty()) {
            view.findViewById<View>(R.id.txtItemSubTitle).gone()
        } else {
            view.findViewById<View>(R.id.txtItemSubTitle).visible()
            view.findViewById<TextView>(R.id.txtItemSubTitle).text = item.tip
        }
        val txtValues = view.findViewById<TextView>(R.id.txtItem)
        if (item.key == "video_quality") {
            // The index comes from JLVideoSizeSelected, defaulting to 0, and is checked against
            // the list; for example, with three sizes a stored 3 shows blank instead of failing.
            val sizes = videoQualityList
            val entity = DeviceManager.currentDevice()
            var selected = entity?.JLVideoSizeSelected ?: 0
            if (sizes.isNotEmpty() && selected >= 0 && selected < sizes.size) {
                txtValues.text = sizes[selected]
            } else {
                txtValues.text = ""
            }
        } else if ("light_source_frequency" == item.key) {
            val lightFrequece = mApplication.deviceSettingInfo.lightFrequece
            // 0 is displayed as 50 Hz. Any other value is printed as is, so 60 becomes "60 Hz".
            txtValues.text = if (lightFrequece == 0) "50 Hz" else (lightFrequece.toString() + " Hz")
        } else if ("record_file_duration" == item.key) {
            val videoLoop = mApplication.deviceSettingInfo.videoLoop
            // 0 shows the off label. Otherwise the value is printed in minutes, so 5 becomes "5
            // min".
            if (videoLoop == 0) {
                txtValues.text = UIUtils.getString(R.string.shutdown)
            } else {
                txtValues.text = "$videoLoop min"
            }
        } else if ("collision_induction" == item.key) {
            val gravitySensor = mApplication.deviceSettingInfo.gravitySensor
            // 0, 1 and 2 map to off, low and medium. Every other value, including negative ones,
            // shows high.
            when (gravitySensor) {
                0 -> {
                    txtValues.text = UIUtils.getString(R.string.shutdown)
                }

                1 -> {
                    txtValues.text = UIUtils.getString(R.string.gravity_low)
                }

                2 -> {
                    txtValues.text = UIUtils.getString(R.string.gravity_med)
                }

                else -> {
                    txtValues.text = UIUtils.getString(R.string.gravity_high)
                }
            }
        } else if ("recording_rate" == item.key) {
            val videoInv = mApplication.deviceSettingInfo.videoInv
            val millisecond = UIUtils.getString(R.string.millisecond)
            // 1 and 2 map to 100 and 200 ms. Any other non-zero code, such as 3 or 7, shows 500
            // ms.
            when (videoInv) {
                0 -> {
                    txtValues.text = UIUtils.getString(R.string.shutdown)
                }

                1 -> {
                    txtValues.text = "100 $millisecond"
                }

                2 -> {
                    txtValues.text = "200 $millisecond"
                }

                else -> {
                    txtValues.text = "500 $millisecond"
                }
            }
        } else {
            // The fallback label is the first customJson key, so items that reach this branch need
            // at least one entry in customJson.
            txtValues.text = item.customJson.get(0).key
        }

        // Also refused while recording. Each branch builds an option list and passes it to a
        // listener, together with the label where the listener takes one, so the listener can
        // refresh the shown value after a pick.
        txtValues.click {
            if (1 == mApplication.deviceSettingInfo.recordState) {
                showRecordDialog()
                return@click
            }
            when (item.key) {
                "video_quality" -> {
                    // The list is rebuilt from the device entity at tap time, so it reflects the
                    // current JLVideoSize string.
                    val options = videoQualityList
                    XPopup.Builder(this).isViewMode(true)
                        .asCustom(BottomMenuListPop(this, options.toMutableList()).apply {
                            listener(ResolutionItemListener(options, txtValues, this@JLRecordSetActivity))
                        }).show()
                }

                "light_source_frequency" -> {
                    // The option text has no space ("50Hz"), while the row text built above has
                    // one ("50 Hz").
                    val options: MutableList<String> = mutableListOf("50Hz", "60Hz")
                    XPopup.Builder(this).isViewMode(true)
                        .asCustom(BottomMenuListPop(this, options).apply {
                            listener(LightFrequencyItemListener(options, this@JLRecordSetActivity, txtValues))
                        }).show()
                }

                "record_file_duration" -> {
                    val options: MutableList<String> =
                        mutableListOf(
                            UIUtils.getString(R.string.shutdown),
                            "3",
                            "5",
                            "10"
                        )
                    XPopup.Builder(this).isViewMode(true)
                        .asCustom(BottomMenuListPop(this, options).apply {
                            listener(LoopItemListener(options, this@JLRecordSetActivity, txtValues))
                        }).show()
                }

                "recording_rate" -> {
                    val millisecond = UIUtils.getString(R.string.millisecond)
                    val options: MutableList<String> = mutableListOf(
                        UIUtils.getString(R.string.shutdown),
                        "100$millisecond",
                        "200$millisecond",
                        "500$millisecond"
                    )
                    XPopup.Builder(this).isViewMode(true)
                        .asCustom(BottomMenuListPop(this, options).apply {
                            listener(TimelapseItemListener(options, millisecond, this@JLRecordSetActivity, txtValues))
                        }).show()
                }

                "collision_induction" -> {
                    val options: MutableList<String> =
                        mutableListOf(
                            UIUtils.getString(R.string.shutdown),
                            UIUtils.getString(R.string.gravity_low),
                            UIUtils.getString(R.string.gravity_med),
                            UIUtils.getString(R.string.gravity_high)
                        )
                    XPopup.Builder(this).isViewMode(true)
                        .asCustom(BottomMenuListPop(this, options).apply {
                            listener(GravityItemListener(this@JLRecordSetActivity, txtValues))
                        }).show()
                }

                else -> {
                    // Generic items offer their customJson keys in order, and the same list is
                    // handed to RadioGroupItemBuilder.
                    val titles = item.customJson.map { it.key }
                    XPopup.Builder(this).isViewMode(true)
                        .asCustom(BottomMenuListPop(this, titles.toMutableList()).apply {
                            listener(RadioGroupItemBuilder(txtValues,titles))
                        }).show()
                }
            }
        }
        return view
    }

    /**
     * The confirm action gets the activity so it can act on it once the user agrees to stop
     * recording.
     */
    private fun showRecordDialog() {
        XPopup.Builder(this).isViewMode(true).asCustom(
            NoticeCenterPop(
                this,
                null,
                UIUtils.getString(R.string.stop_recording_tips),
                false
            ).apply { listener { item(RecordVideoAction(this@JLRecordSetActivity)) } }).show()
    }

    /**
     * The format confirmation hands the activity to FormatDeviceAction.
     */
    private fun showFormatDevice() {
        XPopup.Builder(this).isViewMode(true).asCustom(
            NoticeCenterPop(
                this,
                null,
                UIUtils.getString(R.string.format),
                false
            ).apply {listener { item(FormatDeviceAction(this@JLRecordSetActivity)) } }
        ).show()
    }

    /**
     * The reset confirmation hands the activity to FactoryResetAction.
     */
    private fun showFactoryReset() {
        XPopup.Builder(this).isViewMode(true).asCustom(
            NoticeCenterPop(
                this, null,
                UIUtils.getString(R.string.factory_reset_tips),
                false
            ).apply {listener { item(FactoryResetAction(this@JLRecordSetActivity)) } }).show()
    }


    /**
     * Removes the stored device Wi-Fi details. The saved network is removed from the system only
     * when the SSID starts with WIFI_PREFIX, but the SSID-keyed preference and current_wifi_ssid
     * are removed for any non-empty SSID. The current device in MMKV is cleared even when no SSID
     * was stored.
     */
    fun removeDeviceWifiMsg() {
        val deviceSsid = PreferencesHelper.getSharedPreferences(MainApplication.getApplication())
            .getString("current_wifi_ssid", null)
        if (!TextUtils.isEmpty(deviceSsid)) {
            if (!TextUtils.isEmpty(deviceSsid) && deviceSsid!!.startsWith(BaseActivity.WIFI_PREFIX)) WifiHelper.getInstance(MainApplication.getApplication()).removeSavedNetWork(deviceSsid)
            PreferencesHelper.remove(MainApplication.getApplication(), deviceSsid)
            PreferencesHelper.remove(MainApplication.getApplication(), "current_wifi_ssid")
        }
        MMKVUtils.currentDevice = ""
    }

    /**
     * Recomputed on each access by splitting JLVideoSize on ";"; for example, "720P;1080P" gives
     * two options. A null or empty string gives an empty list.
     */
    private val videoQualityList: MutableList<String>
        get() {
            val size: MutableList<String> = mutableListOf()
            val entity = DeviceManager.currentDevice()
            val videoSizeStr = entity?.JLVideoSize
            if (!videoSizeStr.isNullOrEmpty()) {
                val sizes = videoSizeStr.split(";").toTypedArray()
                size.addAll(sizes)
            }
            return size
        }

    /**
     * Maps an option label to {width, height} by substring, and the first match wins in the order
     * 2160, 1440, 1080, 720. For example, "1080P" gives 1920x1080, a label matching none gives
     * 720x480, and an empty list gives 1920x1080. level must be a valid index when the list is not
     * empty.
     */
    fun getVideoQualityListWidthHigh(level: Int): IntArray {
        val sizes = videoQualityList
        val size = IntArray(2)
        var w = 1920
        var h = 1080
        if (sizes.isNotEmpty()) {
            w = 720
            h = 1080
            val raw = sizes[level]
            if (raw.contains("2160")) {
                h = 2160
                w = 4096
            } else if (raw.contains("1440")) {
                h = 1440
                w = 2560
            } else if (raw.contains("1080")) {
                h = 1080
                w = 1920
            } else if (raw.contains("720")) {
                h = 720
                w = 1280
            } else {
                h = 480
            }
        }
        size[0] = w
        size[1] = h
        return size
    }

    /**
     * If both flags are set, the rear change is sent and the front change is not. The front
     * request keeps the cached format and frame rate and changes only the size. The flags are not
     * cleared here; onCommand clears them when the parameter reply arrives.
     */
    private fun sendRecordParam() {
        if (isRearModified) {
            val resolution = AppUtils.getRtsResolution(mRearSelectedLevel)
            val format = mApplication.deviceSettingInfo.rearFormat
            ClientManager.getClient().tryToSetRearVideoParams(resolution[0], resolution[1], format) { cmd: Int? ->
                if (cmd == 1) {
                    setCameraLevel(1, mRearSelectedLevel)
                } else {
                    Dbug.e(tag, "Send failed")
                }
            }
        } else if (isModified) {
            val wh = getVideoQualityListWidthHigh(mSelectedLevel)
            val format = mApplication.deviceSettingInfo.frontFormat
            val frameRate = mApplication.deviceSettingInfo.frontRate
            ClientManager.getClient().tryToSetFrontVideoParams(
                wh[0],
                wh[1],
                format,
                frameRate
            ) { cmd: Int? ->
                if (cmd == 1) {
                    setCameraLevel(0, mSelectedLevel)
                    // The chosen index is saved on the current device, which is what
                    // getRadioGroupItem reads as JLVideoSizeSelected.
                    DeviceManager.updateCurrentDeviceJLVideoSize(DeviceManager.currentDevice()!!.JLVideoSize, mSelectedLevel.toString())
                } else {
                    Dbug.e(tag, "Send failed")
                }
            }
        } else {
            Dbug.e(tag, "Not supported")
            toast(UIUtils.getString(R.string.curr_dev_not_support))
        }
    }

    /**
     * Codes "0" to "4" map to resolution labels. Any other code is logged and gives an empty
     * string.
     */
    private fun getResolution(resolution: String): String {
        when (resolution) {
            "0" -> return getString(R.string.res_vga)
            "1" -> return getString(R.string.res_720p)
            "2" -> return getString(R.string.res_1080p)
            "3" -> return getString(R.string.res_2k)
            "4" -> return getString(R.string.res_4k)
            else -> {
                run { Dbug.e(tag, "Unknown resolution$resolution") }
                return ""
            }
        }
    }

    /**
     * cameraType 1 means rear and any other value means front. A missing settings object gives
     * level 0.
     */
    private fun getCameraLevel(cameraType: Int): Int {
        val deviceSettingInfo = MainApplication.getApplication().deviceSettingInfo
        return if (null == deviceSettingInfo) 0 else if (cameraType == 1) deviceSettingInfo.rearLevel else deviceSettingInfo.frontLevel
    }

    /**
     * Does nothing when the settings object is null, so a confirmed level is then kept only in
     * mSelectedLevel or mRearSelectedLevel.
     */
    private fun setCameraLevel(cameraType: Int, level: Int) {
        val deviceSettingInfo = MainApplication.getApplication().deviceSettingInfo
        if (null != deviceSettingInfo) {
            if (cameraType == 1) {
                deviceSettingInfo.setRearLevel(level)
            } else {
                deviceSettingInfo.setFrontLevel(level)
            }
        }
    }

    /**
     * Records whether recording was stopped for a parameter change, so onCommand knows to send the
     * parameters after the stop and then restart recording.
     */
    private var isLastRecoding = false
    /**
     * When recording, only the stop is sent here, and sendRecordParam runs later from the
     * VIDEO_CTRL branch of onCommand. Otherwise the parameters are sent at once.
     */
    fun switchResolution() {
        isLastRecoding = isRecoding
        if (isLastRecoding) {
            ClientManager.getClient().tryToRecordVideo(false, object : SendResponse {
                override fun onResponse(code: Int?) {
                    if (code != 1) Dbug.e(
                        tag,
                        "Send failed"
                    )
                }
            })
        } else {
            sendRecordParam()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keep each register paired with an
        // unregister. Replies that arrive while stopped are not seen here, so a stop-then-send
        // sequence started before onStop does not continue.
        CommandBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        CommandBus.getInstance().unregister(this)
    }

    override fun onCommand(data: CmdInfo) {
        // Any non-zero errorType is logged and the command is dropped.
        if (data.errorType != 0) {
            Dbug.e(tag, "onCommand:$data")
            return
        }
        when (data.topic) {
            "VIDEO_CTRL" -> {
                if (null == data.params) {
                    return
                }
                // Sends the parameters only for a non-empty status other than "1", only if this
                // activity stopped the recording, and only if a change is still pending. A null
                // params map ends the branch early.
                val status = data.params["status"] as String?
                if (!TextUtils.isEmpty(status) && "1" != status
                            && isLastRecoding && (isModified || isRearModified)) {
                    sendRecordParam()
                }
            }

            "VIDEO_PARAM", "PULL_VIDEO_PARAM" -> {
                // The front camera answers with VIDEO_PARAM, the rear with PULL_VIDEO_PARAM.
                // Runs only when exactly one of isModified and isRearModified is set. If both are
                // set, neither flag is cleared here and only "Not modified" is logged.
                if ((isModified && !isRearModified) || (!isModified && isRearModified)) {
                    // Clearing the flag before the restart means a repeated reply falls into the
                    // "Not modified" branch instead of restarting recording again.
                    if (isModified) isModified = false
                    if (isRearModified) isRearModified = false
                    val w = data.params["w"] as String?
                    val h = data.params["h"] as String?
                    Dbug.w(
                        tag,
                        "isLastRecoding $isLastRecoding, set success: w $w, h $h"
                    )
                    // isLastRecoding is cleared only when the restart is confirmed with 1. After a
                    // failed restart it stays true, so a later VIDEO_CTRL reply can send the
                    // parameters again if a change is pending.
                    if (isLastRecoding) {
                        ClientManager.getClient().tryToRecordVideo(true, object : SendResponse {
                            override fun onResponse(code: Int?) {
                                if (code != 1) {
                                    Dbug.e(tag, "Send failed")
                                } else {
                                    isLastRecoding = false
                                }
                            }
                        })
                    }
                } else {
                    Dbug.w(tag, "Not modified ")
                }
            }

            "PULL_VIDEO_STATUS" -> {
                Dbug.e(tag, "PULL_VIDEO_STATUS:$data")
                // The width is only logged. Rear camera presence is true only when status equals
                // "1".
                val width = data.params["w"] as String?
                Dbug.e(tag, "width: $width")
                isExistRearCamera = "1" == data.params["status"]
            }
        }
    }
}
