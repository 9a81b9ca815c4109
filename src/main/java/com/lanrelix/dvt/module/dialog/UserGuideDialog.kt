/*
 * Runs a full-screen guide dialog in two steps. The first tap on the next-step button swaps the
 * image, text and button label to a Wi-Fi connection prompt and reveals a link to the usage
 * agreement. The second tap asks for coarse and fine location permission. If both are granted, the
 * dialog dismisses itself and opens the system Wi-Fi settings. nowStep is the only state that
 * drives this, and nothing here sets it back to 0.
 */
package com.lanrelix.dvt.module.dialog

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.ui.base.BaseDialogFragment
import com.lanrelix.dvt.jieli.util.PreferencesHelper
import com.lanrelix.dvt.module.more.DvtAgreementActivity
import com.jieli.stream.dv.databinding.DialogUserGuideBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.toBundle
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.permission.PermissionInterceptor
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils

class UserGuideDialog : BaseDialogFragment() {
    private lateinit var binding: DialogUserGuideBinding

    /**
     * 0 shows the intro page and 1 shows the Wi-Fi prompt. It is set to 1 only in the next-step
     * click handler.
     */
    private var nowStep = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style must be set in onCreate, because the dialog window is built from
        // it after this point.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyFullDialog)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the DialogFragment attaches the returned root view itself.
        binding = DialogUserGuideBinding.inflate(inflater, container, false)
        binding.lHomeTop.ivRight.visible()
        binding.lHomeTop.ivRight.setImageResource(R.drawable.drawable_ico_dialog_close)
        binding.lHomeTop.ivRight.setOnClickListener { dismiss() }

        binding.txtNextStep.setOnClickListener {
            // The first tap only changes the UI and asks for no permission. Every later tap runs
            // the permission branch.
            if(nowStep==0){
                nowStep=1
                binding.ivNotice.setImageResource(R.mipmap.ico_dvt_guide_wifi)
                binding.txtNoticeContent.text= resources.getString(R.string.connect_device_and_wifi_notice)
                binding.txtNextStep.text=resources.getString(R.string.connect_device_and_wifi)
                binding.txtWifiNotice.visible()
            }else{//GPS位置权限
                // Close the client when it is in state 2 before requesting permissions
                if (ClientManager.getClient().state == 2) {
                    ClientManager.getClient().close()
                }
                XXPermissions.with(this@UserGuideDialog)       // GPS位置权限
                    .permission(
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    )
                    .interceptor(PermissionInterceptor())
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            // all is true only when every requested permission was granted. On a
                            // partial grant the dialog stays open on step 1, so the user can tap
                            // again.
                            if (all) {
                                dismiss()
                                enterWiFiSettings()
                            } else {
                                LogUtils.e(UIUtils.getString(R.string.permissions_abort_some))
                            }
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            // When the library reports the denial as permanent, a confirm popup is
                            // shown. Its OK action opens the app's permission settings page for
                            // the denied permissions. Cancel does nothing.
                            if (never) {
                                XPopup.Builder(requireContext())
                                    .asConfirm(
                                        "", UIUtils.getString(R.string.permissions_abort),
                                        UIUtils.getString(com.lxj.xpopup.R.string.xpopup_cancel), //"取消",
                                        UIUtils.getString(com.lxj.xpopup.R.string.xpopup_ok), //"确定",
                                        { XXPermissions.startPermissionActivity(this@UserGuideDialog, permissions) },
                                        null, false,
                                        R.layout.pop_base_normal_center_confirm
                                    )
                                    .show()
                            } else {
                                LogUtils.e(UIUtils.getString(R.string.permissions_fail))
                            }
                        }
                    })
            }
        }

        binding.txtWifiNotice.setOnClickListener {
            val pair = arrayOf(
                DvtAgreementActivity.AGREEMENT_TYPE to UIUtils.getString(R.string.about_use)
            )
            val intent = Intent(activity, DvtAgreementActivity::class.java)
            // The agreement screen receives one extra: the about_use string stored under
            // DvtAgreementActivity.AGREEMENT_TYPE.
            intent.putExtras(pair.toBundle()!!)
            startActivity(intent)
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // binding is always initialised here, because onCreateView runs before onActivityCreated.
        // The status bar view from the layout is used as the padding spacer.
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()
    }


    fun enterWiFiSettings() {
        try {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            // resolveActivity returns null when no installed activity handles the Wi-Fi settings
            // action. In that case a toast is shown and nothing is launched.
            if (intent.resolveActivity(MainApplication.getApplication()!!.packageManager) != null) {
                startActivity(intent)
                // The user_operation flag is stored as true only after startActivity has returned
                // without throwing.
                PreferencesHelper.putBooleanValue(
                    MainApplication.getApplication(),
                    "user_operation",
                    true
                )
            } else {
                UIUtils.getString(R.string.go_to_wifi_settings).toast()
            }
        } catch (e: Throwable) {
            // Any failure in the try block, including one from startActivity, shows the same toast
            // as the unresolved case. The user_operation flag is then left unchanged.
            UIUtils.getString(R.string.go_to_wifi_settings).toast()
        }
    }


}
