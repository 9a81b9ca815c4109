/*
 * Full-screen dialog that lists the devices stored as JSON in MMKV and lets the user pick one as
 * current, delete one, or clear them all. loadDevice parses the stored list, marks each entry
 * online or offline from the phone's Wi-Fi state, and hands the list to DeviceListAdapter. Every
 * change posts a DeviceUpdateEvent so that subscribers elsewhere can refresh. initWidgets must set
 * mWifiHelper and mApplication before initRecycle calls loadDevice, because loadDevice reads both.
 * The dialog closes itself whenever the loaded list turns out empty.
 */
package com.lanrelix.dvt.module.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.entity.DeviceUpdateEvent
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.ui.base.BaseDialogFragment
import com.lanrelix.dvt.jieli.util.WifiHelper
import com.lanrelix.dvt.module.device.adapter.DeviceListAdapter
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.widget.pop.DeviceInfoBottomPop
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.jieli.stream.dv.databinding.DialogMyDevicesBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.toJson
import com.fenvoza.zbasemodule.ext.vertical
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.UIUtils

class DevicesListDialog : BaseDialogFragment() {
    private lateinit var binding: DialogMyDevicesBinding
    lateinit var deviceAdapter: DeviceListAdapter

    var mWifiHelper: WifiHelper? = null
    var mApplication: MainApplication? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog window is built, for the
        // full-screen theme to take effect.
        setStyle(STYLE_NORMAL, R.style.MyFullDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initWidgets touches binding views and creates the lateinit deviceAdapter, so it has to
        // run after inflation, and loadDevice cannot run before this point.
        binding = DialogMyDevicesBinding.inflate(inflater, container, false)
        initWidgets()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // binding.statusBar is already available here, because onCreateView runs before
        // onActivityCreated.
        ImmersionBar.with(this as DialogFragment).run {
            statusBarView(binding.statusBar)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.bg_white)
                .init()
        }
    }

    private fun initWidgets() {
        // If these stay null, loadDevice gets null for the gateway and the SSID when it computes
        // the online state.
        mWifiHelper = WifiHelper.getInstance(requireContext())
        mApplication = requireActivity().application as MainApplication
        binding.lHomeTop.txtLeft.apply { visible() }.text = UIUtils.getString(R.string.menu_clean)
        binding.lHomeTop.txtLeft.click {
            XPopup.Builder(requireContext())
                .asCustom(
                    NoticeCenterPop(
                        requireContext(),
                        UIUtils.getString(R.string.dialog_tips),
                        UIUtils.getString(R.string.are_you_clear_history)
                    ).also { pop ->
                        pop.listener {
                            // On confirm, every stored device is removed, listeners are notified
                            // and the dialog closes, without the list being reloaded first.
                            item {
                                DeviceManager.cleanAllDevice()
                                eventPost(DeviceUpdateEvent())
                                dismiss()
                            }
                        }
                    }).show()
        }

        binding.lHomeTop.ivRight.apply { visible() }.setImageResource(R.drawable.drawable_ico_dialog_close)
        binding.lHomeTop.ivRight.setOnClickListener {
            dismiss()
        }
        initRecycle()
    }

    private fun initRecycle() {
        deviceAdapter = DeviceListAdapter()
        // Only these two ids reach the listener below: ivMore opens the details popup, and any
        // other id (rlRoot) selects the device.
        deviceAdapter.addChildClickViewIds(R.id.ivMore, R.id.rlRoot)
        deviceAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.ivMore->{
                    XPopup.Builder(requireContext())
                        .asCustom(
                            DeviceInfoBottomPop(requireContext(),deviceAdapter.getItem(position)).also { pop ->
                                pop.listener {
                                    item {
                                        // Instead of removing the row from the adapter, the list
                                        // is reloaded from storage, so deleting the last device
                                        // dismisses the dialog through loadDevice.
                                        DeviceManager.delDeviceFromLocalList(deviceAdapter.getItem(position))
                                        loadDevice()
                                        eventPost(DeviceUpdateEvent())
                                    }
                                }
                            }).show()
                }
                else -> {
                    // Selecting a row stores the whole entity as JSON as the current device before
                    // the update event is posted.
                    MMKVUtils.currentDevice = deviceAdapter.getItem(position).toJson()
                    eventPost(DeviceUpdateEvent())
                    dismiss()
                }
            }
        }

        binding.recycleDevices.vertical().adapter = deviceAdapter
        loadDevice()
    }

    public fun loadDevice() {
        val localEntities = MMKVUtils.localDevices
        val dvtDeviceEntityType = object : TypeToken<List<DvtDeviceEntity>>() {}.type
        val mutableListOf =
            Gson().fromJson<List<DvtDeviceEntity>>(localEntities, dvtDeviceEntityType) ?: mutableListOf()
        val currentGateway = mWifiHelper?.getGateWay(mApplication)
        val currentSsid = mWifiHelper?.getCurrentConnectedSsid()
        for (entity in mutableListOf) {
            entity.isOnline = entity.ssid==currentSsid&&entity.ip == currentGateway
        }

        deviceAdapter.setList(mutableListOf)
        // This runs both after a deletion that leaves nothing and when the dialog opens with
        // nothing stored.
        if (mutableListOf.isEmpty()) {
            dismiss()
        }
    }

}
