/*
 * Settings screen that shows and toggles two stored on/off preferences (automatic picture download
 * and hardware video codec), shows the current app language, and opens the offline map.
 * initWidgets draws the switch icons and the language label from stored state, and initEvents
 * wires the clicks. The map entry and the language entry both show a loading indicator, call
 * checkInternetAvailable, and then take an online branch or an offline branch. Picking a language
 * stores the locale, starts updateLocalCache to fetch server texts again, and on success restarts
 * the task at JLMainActivity.
 */
package com.lanrelix.dvt.module.more

import android.content.Intent
import com.baidu.mapapi.SDKInitializer
import com.gyf.immersionbar.ImmersionBar
import com.hjq.language.LocaleContract
import com.hjq.language.MultiLanguages
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.module.map.DvtMapViewActivity
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.widget.pop.BottomMenuListPop
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.jieli.stream.dv.databinding.ActivityDvtAppSetBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.toJson
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DvtAppSetActivity : DVTBaseActivity<ActivityDvtAppSetBinding>() {
    /**
     * Nothing in this class cancels this scope, so a job started by updateLocalCache keeps running
     * after finish() closes the screen.
     */
    val uiScope = CoroutineScope(Dispatchers.Main)
    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()
        binding.appSetTop.txtTitle.text = UIUtils.getString(R.string.menu_app_setting)

        // Each icon mirrors its stored flag when the screen opens. The click handlers below change
        // the icon and the flag together, so the two stay in step.
        if (MMKVUtils.auto_down_picture) {
            binding.switchButton.setImageResource(R.mipmap.ico_switch_on)
        } else {
            binding.switchButton.setImageResource(R.mipmap.ico_switch_off)
        }
        if (MMKVUtils.video_hard_codec) {
            binding.switchCodec.setImageResource(R.mipmap.ico_switch_on)
        } else {
            binding.switchCodec.setImageResource(R.mipmap.ico_switch_off)
        }
        // This is the only place the language label is set. After a successful switch the activity
        // finishes rather than refreshing the label.
        updateLanguage()
    }

    /**
     * Maps the app locale's language code to an index in R.array.language. "en" gives index 1, and
     * "zh" or any other code gives index 0. The array must therefore hold Chinese at 0 and English
     * at 1, the same order the language picker relies on.
     */
    private fun updateLanguage() {
        val currentLocale = MultiLanguages.getAppLanguage(this)
        val languages = resources.getStringArray(R.array.language)
        when (currentLocale.language) {
            "en" -> {
                binding.txtChangeLanguage.text = languages[1]
            }
            "zh" -> {
                binding.txtChangeLanguage.text = languages[0]
            }
            else -> {
                binding.txtChangeLanguage.text = languages[0]
            }
        }
    }

    override fun initEvents() {
        // Reads the current flag and writes its opposite. A tap on the icon while the flag is true
        // turns the icon off and stores false.
        binding.switchButton.click {
            if (MMKVUtils.auto_down_picture) {
                binding.switchButton.setImageResource(R.mipmap.ico_switch_off)
                MMKVUtils.auto_down_picture = false
            } else {
                binding.switchButton.setImageResource(R.mipmap.ico_switch_on)
                MMKVUtils.auto_down_picture = true
            }
        }
        // The codec toggle listens on the videoCodec view but updates the switchCodec icon.
        binding.videoCodec.click {
            if (MMKVUtils.video_hard_codec) {
                binding.switchCodec.setImageResource(R.mipmap.ico_switch_off)
                MMKVUtils.video_hard_codec = false
            } else {
                binding.switchCodec.setImageResource(R.mipmap.ico_switch_on)
                MMKVUtils.video_hard_codec = true
            }
        }
        binding.appSetTop.ivLeft.click {
            finish()
        }

        // Both branches can end on the map screen. The offline branch gets there only after the
        // user confirms the notice popup.
        binding.lOfflineMap.click {
            showLoading()
            checkInternetAvailable(
                {//有网络
                    // dismissLoading is posted with runOnUiThread so it runs on the main thread,
                    // whichever thread checkInternetAvailable calls back on.
                    runOnUiThread {
                        dismissLoading()
                    }
                    // Privacy consent is set before initialize, the order the Baidu map SDK
                    // expects. Both calls repeat on every click.
                    SDKInitializer.setAgreePrivacy(BaseActivity.mApplication, true)
                    SDKInitializer.initialize(BaseActivity.mApplication)
                    startActivity(Intent(this, DvtMapViewActivity::class.java))
                },
                {//无网络
                    runOnUiThread {
                        dismissLoading()
                    }
                    XPopup.Builder(this)
                        .isViewMode(true)
                        .asCustom(
                            NoticeCenterPop(
                                this,
                                UIUtils.getString(R.string.dialog_tips),
                                UIUtils.getString(R.string.map_net_notice)
                            ).apply {
                                // Confirming the notice runs the same consent, initialize and
                                // startActivity steps as the online branch, so the map still opens
                                // without network.
                                listener {
                                    item {
                                        SDKInitializer.setAgreePrivacy(BaseActivity.mApplication, true)
                                        SDKInitializer.initialize(BaseActivity.mApplication)
                                        startActivity(Intent(this@DvtAppSetActivity, DvtMapViewActivity::class.java))
                                    }
                                }
                            }
                        )
                        .show()
                })
        }
        binding.txtChangeLanguage.click {
            showLoading()
            checkInternetAvailable({//有网络
                runOnUiThread {
                    dismissLoading()
                }
                // Declared outside the popup so the item callback can set it. The callback reads
                // it right away, in the same call.
                var isSuccess = false
                val languages = resources.getStringArray(R.array.language)
                XPopup.Builder(this@DvtAppSetActivity)
                    .isViewMode(true)
                    .asCustom(
                        BottomMenuListPop(this@DvtAppSetActivity, languages.toMutableList()).apply {
                            listener {
                                item { position ->
                                    when (position) {
                                        0 -> {
                                            // Position 0 selects simplified Chinese and every
                                            // other position selects English, matching the array
                                            // order used by updateLanguage. updateLocalCache is
                                            // then started even when setAppLanguage returns false.
                                            isSuccess = MultiLanguages.setAppLanguage(
                                                this@DvtAppSetActivity,
                                                LocaleContract.getSimplifiedChineseLocale()
                                            )
                                        }
                                        else -> {
                                            isSuccess = MultiLanguages.setAppLanguage(
                                                this@DvtAppSetActivity,
                                                LocaleContract.getEnglishLocale()
                                            )
                                        }
                                    }
// 更新本地缓存文件本地化
                                    updateLocalCache()
// 如果切换成功
                                    if (isSuccess) {
// 销毁界面，跳转到首页
                                        val intent = Intent(
                                            this@DvtAppSetActivity,
                                            JLMainActivity::class.java
                                        )
                                        // NEW_TASK together with CLEAR_TASK removes the existing
                                        // back stack, so no screen built with the old locale stays
                                        // behind.
                                        intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        )

                                        startActivity(intent)
                                        // overridePendingTransition is called after startActivity
                                        // so the fade applies to this transition. finish then
                                        // closes this screen.
                                        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
                                        finish()
                                    }
                                }
                            }
                        }
                    )
                    .show()
            }, {//无网络
                runOnUiThread {
                    dismissLoading()
                }
                XPopup.Builder(this)
                    .isViewMode(true)
                    .asCustom(
                        NoticeCenterPop(
                            this,
                            UIUtils.getString(R.string.dialog_tips),
                            UIUtils.getString(R.string.change_language_tips),
                            false,
                            UIUtils.getString(R.string.pop_button_i_know)
                        ).apply {
                            listener {
                                item {
                                }
                            }
                        }
                    )
                    .show()
            })
        }

    }

    //获取配置信息本地化
    fun updateLocalCache() {
        // The five requests run one after another before anything is stored. An exception from any
        // of them jumps to the catch, so no result is saved, not even from requests that had
        // already returned.
        uiScope.launch {
            try {
// 问题类型
                val typeData=NetClient.getInstance().dvtService.dvtGetProblemTypes()
                val privacyData=NetClient.getInstance().dvtService.dvtGetPrivacyAgreement()
                val serverData=NetClient.getInstance().dvtService.dvtGetServiceAgreement()
                val tipData=NetClient.getInstance().dvtService.dvtGetUseTip()
                val regardData=NetClient.getInstance().dvtService.dvtGetRegard()
                // A response counts as usable only when its status is "200" or "1". Any other
                // status, such as "500", or null data leaves the previously cached value in place.
                if (typeData.status == "200"||typeData.status == "1") {
                    // Problem types are stored as a JSON string, while the other four responses
                    // store their data value directly.
                    typeData.data?.let { MMKVUtils.problemType = it.toJson() }
                }
                if (privacyData.status == "200"||privacyData.status == "1") {
                    privacyData.data?.let { MMKVUtils.privacyAgreement = it }
                }
                if (regardData.status == "200"||regardData.status == "1") {
                    regardData.data?.let { MMKVUtils.regard = it }
                }
                if (serverData.status == "200"||serverData.status == "1") {
                    serverData.data?.let { MMKVUtils.serviceAgreement = it }
                }
                if (tipData.status == "200"||tipData.status == "1") {
                    tipData.data?.let { MMKVUtils.useTip = it }
                }
            } catch (e: Exception) {
                // A failure is only logged. The cached values keep their previous contents.
                LogUtils.e("获取配置信息失败" + e.message)
            }
        }
    }
}
