/*
 * Builds the device's recording settings screen from stored JSON and from option lists the view
 * model fetches. initWidgets reads the saved device entity, then request asks for storage info,
 * all option definitions and current configs. Once the definitions arrive, loadConfig inflates a
 * volume, switch or option row per config item into the video, advanced and parking containers.
 * Each row's shown value comes from a nowDeviceEntity field, translated to text through
 * allConfigArray by the command lookup methods. The rows' listeners get this activity, and onPause
 * writes nowDeviceEntity back to storage.
 */
package com.lanrelix.dvt.yz.ui.set

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseVMActivity
import com.lanrelix.dvt.entity.DvtConfigDataEntity
import com.lanrelix.dvt.entity.DvtConfigEntity
import com.lanrelix.dvt.entity.DvtConfigItemEntity
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.jieli.util.HandlerUtil
import com.lanrelix.dvt.module.more.DvtConfigDataTypeToken
import com.lanrelix.dvt.module.more.DvtConfigTypeToken
import com.lanrelix.dvt.module.more.DvtDeviceTypeToken
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZRecordSetBean
import com.lanrelix.dvt.yz.vmodel.SetVModel
import com.jieli.stream.dv.databinding.ActivityDvtRecordSetBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.toJson
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.UIUtils
import java.util.Locale

class DvtRecordSetActivity : DVTBaseVMActivity<SetVModel, ActivityDvtRecordSetBinding>() {
    /**
     * Option definitions keyed by command name; every lookup below searches this list, so before
     * the yzAllConfigs callback they return an empty list, "" or -1.
     */
    private var allConfigArray: List<YZRecordSetBean> = mutableListOf()
    private var currentConfigArray: List<YZRecordSetBean> = mutableListOf()
    /**
     * Source of the current value for every row; it can be null, and each reader then falls back
     * to 0 or false.
     */
    var nowDeviceEntity: DvtDeviceEntity? = null

    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()
        binding.appSetTop.txtTitle.text = UIUtils.getString(R.string.menu_record_setting)

        nowDeviceEntity = MMKVUtils.currentDevice.run {
            Gson().fromJson(this, DvtDeviceTypeToken().type)
        }
        // A missing device leaves the version label blank.
        binding.txtVersion.text = nowDeviceEntity?.deviceVersion ?: ""
        initConfig()
    }

    private fun initConfig() {
        // The loading indicator is dismissed only inside the yzAllConfigs callback below.
        showLoading()
        mViewModel.init(this)
        request()
    }

    private fun request() {
        // Storage info is requested independently of the config lists and fills its own label.
        sdStorageInfo()
        // Rows are built inside this callback so the lookups in the row builders already see the
        // filled allConfigArray.
        mViewModel.yzAllConfigs {
            allConfigArray = it
            val config = MMKVUtils.getCurrentConfigFixed(this)
            val configEntity: DvtConfigEntity? =
                Gson().fromJson(config, DvtConfigTypeToken().type)
            // With no stored config, no rows are added, but the content is still made visible and
            // loading is dismissed.
            if (configEntity != null) {
                loadConfig(
                    Gson().fromJson(
                        configEntity.jsonData,
                        DvtConfigDataTypeToken().type
                    )
                )
            }
            binding.lContent.visible()
            dismissLoading()
        }
        mViewModel.yzCurrentConfigs {
            currentConfigArray = it
        }
    }

    fun sdStorageInfo() {
        // A known device whose card is offline shows its status text and skips the query; a null
        // device still queries.
        if (nowDeviceEntity != null && !nowDeviceEntity!!.isTFOnline) {
            binding.txtSize.text =
                DeviceManager.getTFCardStatusMessage(nowDeviceEntity?.tfStatus ?: 0)
            return
        }
        mViewModel.yzSdInfo {
            runCatching {
                // Both numbers are converted to Int and divided by 1024 with two decimals, e.g.
                // 30720 gives "30.00". Any exception during conversion or formatting is swallowed
                // by runCatching, leaving the label as it was.
                val free = it.free.toInt()
                val total = it.total.toInt()
                val storageInfo = getString(
                    R.string.storage_info,
                    String.format(Locale.getDefault(), "%.2f", free / 1024.0f),
                    String.format(Locale.getDefault(), "%.2f", total / 1024.0f)
                )
                binding.txtSize.text = storageInfo
            }
        }
    }

    override fun createObserver() {
    }

    override fun initEvents() {
        binding.appSetTop.ivLeft.click {
            onBackPressed()
        }
        // The online check reads a fresh copy of the stored device, while the status text comes
        // from nowDeviceEntity's tfStatus.
        binding.lTF.click {//格式化
            val existDevice: DvtDeviceEntity? =
                Gson().fromJson(
                    MMKVUtils.currentDevice,
                    DvtDeviceTypeToken().type
                )
            if (existDevice != null && !existDevice.isTFOnline) {
                val message =
                    DeviceManager.getTFCardStatusMessage(nowDeviceEntity?.tfStatus ?: 0)
                binding.txtSize.text = message
                message.toast()
                return@click
            }
            // Loading is shown before the confirmation popup opens; this method never dismisses
            // it.
            showLoading()
            val formatPop = NoticeCenterPop(
                this,
                title = UIUtils.getString(R.string.format)
            )
            formatPop.listener(SdFormatListenerSetup(this))
            XPopup.Builder(this)
                .isViewMode(true)
                .asCustom(formatPop)
                .show()
        }
        // Unlike formatting, reset opens its popup without checking the card state.
        binding.lReset.click {//恢复出厂设置
            showLoading()
            val resetPop = NoticeCenterPop(
                this,
                title = UIUtils.getString(R.string.factory_reset_tips)
            )
            resetPop.listener(ResetListenerSetup(this))
            XPopup.Builder(this)
                .isViewMode(true)
                .asCustom(resetPop)
                .show()
        }
    }

    /**
     * Builds a parking item locally instead of reading it from stored config; loadConfig appends
     * it after the stored parking items.
     */
    private fun getTimelapseRate(): DvtConfigItemEntity {
        val label = UIUtils.getString(R.string.timelapse_rate)
        return DvtConfigItemEntity(
            mutableListOf(),
            true,
            "timelapse_rate",
            "",
            label
        )
    }

    /**
     * Routing rules: in video, keys containing speaker_volume become a volume row; otherwise JSON
     * items become option rows and the rest switches. In advanced, collision_induction is always
     * an option row and non-JSON power_on_sound is never shown. In parking, the JSON item
     * recording_rate is skipped.
     */
    private fun loadConfig(dataConfig: DvtConfigDataEntity?) {
        dataConfig?.let { dataConfig ->
            dataConfig.video.forEach {
                if (it.key.contains("speaker_volume")) {
                    binding.lVideo.addView(getVolumeItem(it))
                } else {
                    if (it.isJson) {
                        binding.lVideo.addView(getRadioGroupItem(it))
                    } else {
                        binding.lVideo.addView(getSwitchItem(it))
                    }
                }
            }
            dataConfig.advanced.forEach {
                if (it.key.contains("collision_induction")) { //碰撞感应
                    binding.lAdvance.addView(getRadioGroupItem(it))
                } else {
                    if (it.isJson) {
                        binding.lAdvance.addView(getRadioGroupItem(it))
                    } else {
                        if (!it.key.contains("power_on_sound")) {//开机音效不显示
                            binding.lAdvance.addView(getSwitchItem(it))
                        }
                    }
                }
            }
            // This mutates the freshly parsed list, so the extra item exists only in this call's
            // data.
            dataConfig.parking.add(getTimelapseRate()) //延时录像
            dataConfig.parking.forEach {
                if (it.isJson) {
                    if (it.key == "recording_rate") {//视频帧率
                        // return@forEach skips only this item, like continue.
                        return@forEach
                    } else {
                        binding.lPark.addView(getRadioGroupItem(it))
                    }
                } else {
                    binding.lPark.addView(getSwitchItem(it))
                }
            }

            // The last row of each section hides its divider; an empty section gives
            // getChildAt(-1), which returns null, so nothing happens.
            binding.lVideo.getChildAt(binding.lVideo.childCount - 1)?.run {
                findViewById<View>(R.id.line)?.gone()
            }
            binding.lAdvance.getChildAt(binding.lAdvance.childCount - 1)?.run {
                findViewById<View>(R.id.line)?.gone()
            }
            binding.lPark.getChildAt(binding.lPark.childCount - 1)?.run {
                findViewById<View>(R.id.line)?.gone()
            }
        }
    }

    /**
     * 获取音量控制的View
     */
    private fun getVolumeItem(item: DvtConfigItemEntity): View {
        // Inflating with a null root means layout params from the XML root are not applied.
        val view = layoutInflater.inflate(R.layout.item_config_volume, null)
        val txtItemTitle = view.findViewById<TextView>(R.id.txtItemTitle)
        txtItemTitle.text = item.label
        val txtItem = view.findViewById<TextView>(R.id.txtItem)
        //speaker_volume
        val speaker = getConfigItemsByCommand(YZConstant.YZ_COMMAND_SPEAKER)
        // With no speaker options, the row shows only its title and has no listeners.
        if (speaker.isNotEmpty()) {
            // The seek range is zero to size minus one, e.g. five options give 0..4. The same
            // speakerValue is used as the seek position and as a device value for the text lookup,
            // so the two agree only when the index list matches positions.
            val maxValue = speaker.size - 1
            val currentValue = nowDeviceEntity?.speakerValue ?: 0
            txtItem.text = getConfigItemByCommandAndValue(
                YZConstant.YZ_COMMAND_SPEAKER,
                currentValue
            )
            val progress = view.findViewById<SeekBar>(R.id.progress)
            progress.max = maxValue
            progress.progress = currentValue
            progress.setOnSeekBarChangeListener(VolumeSeekBarListener(speaker, this, txtItem))
            val ivMute = view.findViewById<View>(R.id.ivMute)
            // Setting progress here also fires onProgressChanged, which sends the new volume.
            ivMute.click(SeekBarResetClick(progress))
            val ivMax = view.findViewById<View>(R.id.ivMax)
            ivMax.click {
                // Setting progress to the maximum goes through the same seek listener as dragging.
                progress.progress = maxValue
            }
        }
        return view
    }

    /**
     * 获取一个开关View
     */
    private fun getSwitchItem(item: DvtConfigItemEntity): View {
        val view = layoutInflater.inflate(R.layout.item_config_switch, null)
        val txtItemTitle = view.findViewById<TextView>(R.id.txtItemTitle)
        txtItemTitle.text = item.label
        val switchButton = view.findViewById<ImageView>(R.id.switchButton)
        // The click listener is attached before the initial image is set.
        view.findViewById<View>(R.id.switchButton).click(SwitchItemClick(item, this, switchButton))
        // Five keys map to a device toggle field, and a value of 1 means on; any other key always
        // starts off.
        if (item.key == "recordings_sound") {
            toggleSwitch(
                switchButton,
                nowDeviceEntity?.micToggle == 1
            )
        } else if (item.key == "parking_monitoring") {
            toggleSwitch(
                switchButton,
                nowDeviceEntity?.parkingMonitorToggle == 1
            )
        } else if (item.key == "power_on_sound") {
            toggleSwitch(
                switchButton,
                nowDeviceEntity?.bootSoundToggle == 1
            )
        } else if (item.key == "time_watermark") {
            toggleSwitch(
                switchButton,
                nowDeviceEntity?.timeMarkToggle == 1
            )
        } else if ("key_sound" == item.key) {
            toggleSwitch(
                switchButton,
                nowDeviceEntity?.keyToneToggle == 1
            )
        } else {
            switchButton.setImageResource(R.mipmap.ico_switch_off)
        }
        return view
    }

    /**
     * Public so code outside this method can redraw a switch after a change.
     */
    fun toggleSwitch(ivSwitch: ImageView, toggle: Boolean) {
        if (toggle) {
            ivSwitch.setImageResource(R.mipmap.ico_switch_on)
        } else {
            ivSwitch.setImageResource(R.mipmap.ico_switch_off)
        }
    }

    /**
     * 获取一个选项列表View
     */
    private fun getRadioGroupItem(item: DvtConfigItemEntity): View {
        val view = layoutInflater.inflate(R.layout.item_config_radiogroup, null)
        val txtItemTitle = view.findViewById<TextView>(R.id.txtItemTitle)
        txtItemTitle.text = item.label
        // The subtitle row is hidden when there is no tip text.
        if (item.tip.isNullOrEmpty()) {
            view.findViewById<View>(R.id.txtItemSubTitle).gone()
        } else {
            view.findViewById<View>(R.id.txtItemSubTitle).visible()
            view.findViewById<TextView>(R.id.txtItemSubTitle).text = item.tip
        }

        val txtItem = view.findViewById<TextView>(R.id.txtItem)

        when (item.key) {
            "video_quality" -> {
                // Each mapped branch loads the list only to check that options exist; the text
                // then comes from a value-to-text lookup and stays blank when the value is not
                // found.
                val speaker = getConfigItemsByCommand(YZConstant.YZ_COMMAND_REC_RESOLUTION)
                if (speaker.isNotEmpty()) {
                    val currentValue = nowDeviceEntity?.videoResolutionValue ?: 0
                    txtItem.text = getConfigItemByCommandAndValue(
                        YZConstant.YZ_COMMAND_REC_RESOLUTION,
                        currentValue
                    )
                }
            }
            YZConstant.YZ_COMMAND_TIMEPLATE_RATE -> {
                //延时视频
                val speaker = getConfigItemsByCommand(YZConstant.YZ_COMMAND_TIMEPLATE_RATE)
                if (speaker.isNotEmpty()) {
                    // The first entry is replaced with the shutdown text, and the value indexes
                    // the list directly instead of going through the index list, e.g. value 2
                    // shows entry 2 and an out-of-range value shows "". When the lookup has just
                    // built the localized list, that list is the one cached in config.itemTexts,
                    // so the replacement stays there too.
                    speaker.set(0, UIUtils.getString(R.string.shutdown))
                    val currentValue = nowDeviceEntity?.timeLapseRateValue ?: 0
                    txtItem.text = speaker.getOrElse(currentValue) { "" }
                }
            }
            "light_source_frequency" -> {
                //光源频率
                val speaker = getConfigItemsByCommand(YZConstant.YZ_COMMAND_LIGHT_FRE)
                if (speaker.isNotEmpty()) {
                    val currentValue = nowDeviceEntity?.lightFreValue ?: 0
                    txtItem.text = getConfigItemByCommandAndValue(
                        YZConstant.YZ_COMMAND_LIGHT_FRE,
                        currentValue
                    )
                }
            }
            "record_file_duration" -> {
                //录像文件时长
                val speaker = getConfigItemsByCommand(YZConstant.YZ_COMMAND_REC_SPLIT_DURATION)
                if (speaker.isNotEmpty()) {
                    val currentValue = nowDeviceEntity?.recSplitDurationValue ?: 0
                    txtItem.text = getConfigItemByCommandAndValue(
                        YZConstant.YZ_COMMAND_REC_SPLIT_DURATION,
                        currentValue
                    )
                }
            }
            "collision_induction" -> {
                //碰撞感应
                val speaker = getConfigItemsByCommand(YZConstant.YZ_COMMAND_PARK_GSR_SENSITIVITY)
                if (speaker.isNotEmpty()) {
                    val currentValue = nowDeviceEntity?.parkSensitivityValue ?: 0
                    txtItem.text = getConfigItemByCommandAndValue(
                        YZConstant.YZ_COMMAND_PARK_GSR_SENSITIVITY,
                        currentValue
                    )
                }
            }
            "recording_rate" -> {
            }
            "parking_monitoring" -> {//停车监控
                val speaker = getConfigItemsByCommand(YZConstant.YZ_COMMAND_PARKING_MONITOR)
                if (speaker.isNotEmpty()) {
                    // The monitor toggle value is looked up as an option value rather than shown
                    // as a switch.
                    val currentValue = nowDeviceEntity?.parkingMonitorToggle ?: 0
                    txtItem.text = getConfigItemByCommandAndValue(
                        YZConstant.YZ_COMMAND_PARKING_MONITOR,
                        currentValue
                    )
                }
            }
            else -> {
                // Unmapped option rows show the first customJson key. Tapping them lists the
                // customJson keys, and a pick only changes this text.
                txtItem.text = item.customJson[0].key
            }
        }

        // Every option row, mapped or not, gets the same click handler on its value text.
        txtItem.click(RadioGroupItemClick(item, this, txtItem))
        return view
    }

    /**
     * Returns display texts for a command. Cached texts are returned as a copy when their count
     * matches items; otherwise each item becomes a resource key, e.g. command rec and item "1080P
     * 30" give "chip_provider_rec_1080P_30". The raw item is used when that lookup yields null,
     * and the built list is cached.
     */
    fun getConfigItemsByCommand(command: String): MutableList<String> {
        val config = allConfigArray.find { it.name == command }
        if (config == null) {
            return mutableListOf()
        }
        // When both lists are null the sizes compare equal, so an empty list comes back.
        if (config.itemTexts?.size == config.items?.size) {
            return config.itemTexts?.toMutableList() ?: mutableListOf()
        }

        val list = mutableListOf<String>()
        config.items?.forEach {
            val i18nKey = "chip_provider_${command}_${it.replace(" ", "_")}"
            list.add(UIUtils.getString(i18nKey) ?: it)
        }
        config.itemTexts = list
        return list
    }

    /**
     * Maps a display text back to a device value through the parallel index list, e.g. texts
     * [A,B,C] with index [0,2,5] turn "C" into 5. Returns -1 when the command, the text or the
     * index entry is missing.
     */
    fun getConfigValueByCommandAndItem(command: String, item: String): Int {
        try {
            val config = allConfigArray.find {
                it.name == command
            }
            val index = config?.itemTexts?.indexOf(item) ?: -1
            if (index < 0 || index >= (config?.index?.size ?: 0)) {
                return -1
            }

            return config?.index?.get(index) ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

    /**
     * Reverse of the method above: with the same lists, value 2 is at position 1 and yields "B".
     * Returns "" when any step fails.
     */
    private fun getConfigItemByCommandAndValue(command: String, value: Int): String {
        try {
            val config = allConfigArray.find {
                it.name == command
            }
            val index = config?.index?.indexOf(value) ?: -1
            if (index < 0 || index >= (config?.itemTexts?.size ?: 0)) {
                return ""
            }

            return config?.itemTexts?.get(index) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
    /**
     * The menu-mode switch is only started here; super finishes the screen at once, and loading is
     * dismissed one second after the callback.
     */
    override fun onBackPressed() {
        showLoading()
        mViewModel.switchMenuModel(false) {
            HandlerUtil.postDelayed({
                dismissLoading()
            }, 1000L)
        }
        super.onBackPressed()
    }

    /**
     * Writes nowDeviceEntity back, so changes made to it while this screen is open are kept; a
     * null JSON result is stored as an empty string.
     */
    override fun onPause() {
        nowDeviceEntity?.run {
            MMKVUtils.currentDevice = this.toJson() ?: ""
        }
        super.onPause()
    }
}
