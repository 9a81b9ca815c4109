/*
 * Builds the About screen, which shows the installed version label and the website address kept in
 * MMKVUtils.regard, and gives each row its tap action. The website row opens that address in a
 * browser, while the agreement rows open DvtAgreementActivity with different titles and the
 * contact row opens a popup. The version row asks the view model for the latest release, and the
 * observer compares the returned versionIndex with the installed versionCode. If the index is
 * higher, it offers an update popup, which becomes non-dismissable when isUpdate is "Y". The
 * isDowning field is shared between that popup's action and the rest of the screen so that a
 * download is started only once.
 */
package com.lanrelix.dvt.module.more

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.api.onResult
import com.lanrelix.dvt.base.DVTBaseVMActivity
import com.lanrelix.dvt.util.apkutils.ApkUpdateUtils
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.vmodel.DvtVModel
import com.lanrelix.dvt.widget.NoUnderlineSpan
import com.lanrelix.dvt.widget.pop.CenterContactUsPop
import com.lanrelix.dvt.widget.pop.CenterVersionPop
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.jieli.stream.dv.databinding.ActivityDvtAboutBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.toBundle
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.net.state.ViewState
import com.fenvoza.zbasemodule.utils.UIUtils

class DvtAboutActivity : DVTBaseVMActivity<DvtVModel, ActivityDvtAboutBinding>() {

    override fun initWidgets() {
        ImmersionBar.with(this).statusBarView(binding.statusBar).statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white).init()

        binding.topBar.txtTitle.text = UIUtils.getString(R.string.menu_about)
        // The label reads as the localized prefix, then versionName, then versionCode in brackets,
        // for example prefix + "2.1.0(21)".
        binding.txtVersion.text =getVersionCodeDes()

        binding.txtWebSite.text = MMKVUtils.regard
    }

    override fun initEvents() {
        binding.topBar.ivLeft.click { finish() }
        binding.lWebsite.click {
            // An empty or missing address makes the tap do nothing, so Uri.parse never sees an
            // empty string.
            if (MMKVUtils.regard.isNullOrEmpty()){
                return@click
            }
            // Both branches end up opening the same address; the second one first shows a notice
            // popup and opens the browser only when its item is tapped.
            checkInternetAvailable({
                val uri = Uri.parse(MMKVUtils.regard)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }, {
                XPopup.Builder(this).isViewMode(true)
                    .asCustom(NoticeCenterPop(this,UIUtils.getString(R.string.dialog_tips),UIUtils.getString(R.string.web_site_internet_trip)).apply {
                        listener {
                            item {
                                val uri = Uri.parse(MMKVUtils.regard)
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                startActivity(intent)
                            }
                        }
                    }).show()
            })
        }

        binding.lAppVersion.click {
            checkInternetAvailable({
                // The loading indicator shown here is dismissed by the mAppVersionResult observer
                // once any non-Loading state arrives.
                showLoading()
                mViewModel.dvtAppVersion()
            },{
                toast(UIUtils.getString(R.string.about_update_version))
            })
        }

        binding.lServiceAgreement.click {
            val intent = Intent(this, DvtAgreementActivity::class.java)
            // Both agreement rows start the same activity and differ only in the localized title
            // sent under AGREEMENT_TYPE.
            intent.putExtras(arrayOf(DvtAgreementActivity.AGREEMENT_TYPE to UIUtils.getString(R.string.about_service)).toBundle()!!)
            startActivity(intent)
        }

        binding.lPrivacy.click {
            val intent = Intent(this, DvtAgreementActivity::class.java)
            intent.putExtras(arrayOf(DvtAgreementActivity.AGREEMENT_TYPE to UIUtils.getString(R.string.about_privacy)).toBundle()!!)
            startActivity(intent)
        }

        binding.lCallUs.click {
            XPopup.Builder(this).isViewMode(true)
                .asCustom(CenterContactUsPop(this)).show()
        }
    }

    override fun createObserver() {
        // Loading is dismissed for every state except Loading, and a successful result only shows
        // its status code in a toast.
        mViewModel.mCoalResult.observe(this) { state ->
            if (state !is ViewState.Loading) {
                dismissLoading()
            }
            onResult(state) {
                toast("coal request code = ${it.status}")
            }
        }
        mViewModel.mAppVersionResult.observe(this) { state ->
            if (state !is ViewState.Loading) {
                dismissLoading()
            }
            when (state) {
                is ViewState.Success -> {
                    val data = state.data
                    // For example, a server index "15" against an installed code 12 counts as
                    // newer, while "12" or an empty index goes to the no-update toast.
                    if (needUpdate(data.versionIndex)) {
                        //显示升级弹窗
                        val isForceUpdate = "Y"==data.isUpdate
                    // The dismiss flag, the confirm label and the negated force flag passed here
                    // all depend on whether the update is forced.
                    val pop: CenterVersionPop = CenterVersionPop(
                        this@DvtAboutActivity,
                        UIUtils.getString(R.string.app_update_notice),
                        data.remark ?: "",
                        !isForceUpdate,
                        if (isForceUpdate) UIUtils.getString(R.string.app_update_force_button) else UIUtils.getString(R.string.app_update_button),
                        UIUtils.getString(R.string.cancel)
                    ).apply {
                        listener {
                            item {
                                // isDowning is never cleared in this class, so once a download
                                // starts, every later tap in this activity only shows the
                                // downloading toast.
                                if (!isDowning) {
                                    isDowning = true
                                    ApkUpdateUtils.download(this@DvtAboutActivity, data.downloadUrl, UIUtils.getString(com.lihang.R.string.app_name))
                                } else {
                                    toast(UIUtils.getString(R.string.app_update_downing))
                                }
                            }
                        }
                    }
                    // A forced update disables both back-press and outside-touch dismissal, so the
                    // user has no way to close the popup from here.
                    XPopup.Builder(this).isViewMode(true).dismissOnBackPressed(!isForceUpdate)
                        .dismissOnTouchOutside(!isForceUpdate)
                        .asCustom(pop).show()
                } else {
                        toast(UIUtils.getString(R.string.app_update_no_version))
                }
                }
                is ViewState.Empty -> {
                        // An Empty result is reported the same way as an index that is not newer.
                        toast(UIUtils.getString(R.string.app_update_no_version))
                }
                is ViewState.Fail -> {
                        toast(state.data.message)
                }
                is ViewState.Error -> {
                        toast(state.error.errorMsg)
                }
                else -> {}
            }
        }
    }

    /**
     * Written by the update popup's action and read to block a second download.
     */
    var isDowning = false
    // 判断是否需要更新
    private fun needUpdate(serverCode: String?): Boolean {
        if (serverCode.isNullOrEmpty()){
            return false
        }
        // The comparison is numeric, so "10" is newer than 9 even though it sorts lower as text.
        return serverCode.toInt() > getVersionCode()
    }

    private fun getVersionCode(): Int {
        var versionCode = 0
        try {
            // If the lookup throws, the code stays 0, and any positive server index then counts as
            // an update.
            versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionCode
    }

    private fun getVersionCodeDes(): String{
        var verstionDes =""
        try {
            var packageInfo = packageManager.getPackageInfo(packageName, 0)
            verstionDes += UIUtils.getString(R.string.app_current_version)
            verstionDes += packageInfo.versionName
            verstionDes += "("
            verstionDes += packageInfo.versionCode
            verstionDes += ")"
        } catch (e:Exception){
            e.printStackTrace()
            // The fallback label is the prefix followed by "1.0.0(1)", so the field is never left
            // blank.
            verstionDes += UIUtils.getString(R.string.app_current_version)
            verstionDes += "1.0.0"
            verstionDes += "("
            verstionDes += 1
            verstionDes += ")"
        }
        return verstionDes
    }


    /**
     * Applies a click action, no underline and a colour to the first occurrence of colorText in
     * the current text. For example, with the text "Read Terms" and colorText "Terms", beginIndex
     * is 5 and all three spans cover indexes 5 to 10. The highlight colour is made transparent so
     * that tapping the span shows no background flash.
     */
    fun TextView.colorText(colorText: String, color: String, click: () -> Unit) {
        setHighlightColor(resources.getColor(R.color.transparent))
        val ssb = SpannableStringBuilder()
        val beginIndex = text.indexOf(colorText)
        ssb.append(text)
        //设置字体点击事件
        val myClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                click.invoke()
            }
        }
        ssb.setSpan(
            myClickSpan,
            beginIndex,
            beginIndex + colorText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //设置没有下划线
        val noLineSpan = NoUnderlineSpan()
        // Unlike the other two spans, this one is inclusive at its start, so text inserted right
        // at beginIndex would also lose its underline.
        ssb.setSpan(
            noLineSpan,
            beginIndex,
            beginIndex + colorText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        //设置字体颜色
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(color))
        ssb.setSpan(
            foregroundColorSpan,
            beginIndex,
            beginIndex + colorText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // click lambda would never run.
        movementMethod = LinkMovementMethod.getInstance()
        text = ssb
    }

}
