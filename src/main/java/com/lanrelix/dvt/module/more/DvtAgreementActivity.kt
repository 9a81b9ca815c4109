/*
 * Shows one agreement text in a WebView, and the AGREEMENT_TYPE string extra decides which one.
 * The extra is matched against string resources to pick the service agreement, the usage notes or,
 * for any other value, the privacy agreement. The text comes from the MMKVUtils cache, the view
 * model or a bundled raw file. Network results arrive through agreementResult, whose observer
 * renders them with the same loadHtml wrapper. initWebView runs before any loadHtml call, so its
 * settings and clients already apply to the first page.
 */
package com.lanrelix.dvt.module.more

import android.annotation.SuppressLint
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.api.onResult
import com.lanrelix.dvt.base.DVTBaseVMActivity
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.vmodel.DvtVModel
import com.jieli.stream.dv.databinding.ActivityDvtAgreementBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.utils.UIUtils

class DvtAgreementActivity :
    DVTBaseVMActivity<DvtVModel, ActivityDvtAgreementBinding>() {

    companion object {
        var AGREEMENT_TYPE = "AGREEMENT_TYPE"
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()
        // A missing extra gives an empty string, which leaves the title blank and loads no text at
        // all.
        val type = intent.getStringExtra(AGREEMENT_TYPE) ?: ""
        // Example: a value of "《Privacy》" is shown as "Privacy".
        binding.topBar.txtTitle.text = removePrefix(type)
        initWebView()
        if (type.isNotEmpty()) {
            // Cached text is shown first; the network is asked only when
            // MMKVUtils.privacyProtocol is true, otherwise the bundled raw file is shown.
            if (UIUtils.getString(R.string.about_service) == type) {
                //服务协议
                if (MMKVUtils.serviceAgreement.isNotEmpty()) {
                    loadHtml(MMKVUtils.serviceAgreement)
                } else if (MMKVUtils.privacyProtocol) {
                    mViewModel.getServiceAgreement()
                } else {
                    loadHtml(
                        resources.openRawResource(R.raw.serviceagreement)
                            .bufferedReader().use { it.readText() })
                }
            } else if (UIUtils.getString(R.string.about_use) == type) {
                //使用须知
                if (MMKVUtils.useTip.isNotEmpty()) {
                    // Usage notes have no bundled fallback, so when the cache is empty they are
                    // requested without checking privacyProtocol.
                    loadHtml(MMKVUtils.useTip)
                } else
                    mViewModel.getUseTip()
            } else {
                //隐私协议
                if (MMKVUtils.privacyAgreement
                        .isNotEmpty()
                ) loadHtml(MMKVUtils.privacyAgreement)
                else if (MMKVUtils.privacyProtocol) {
                    // Any type that matches neither the service nor the usage resource ends up in
                    // this privacy branch.
                    mViewModel.getPrivacyAgreement()
                } else {
                    loadHtml(
                        resources.openRawResource(R.raw.privacyagreement)
                            .bufferedReader().use { it.readText() })
                }
            }
        }
    }

    /**
     * Removes ASCII angle brackets and the CJK title marks 《 》 from anywhere in the string, not
     * only from its ends.
     */
    private fun removePrefix(title: String): String {
        return title
            .replace("<", "")
            .replace(">", "")
            .replace("《", "")
            .replace("》", "")
    }

    override fun initEvents() {
        binding.topBar.ivLeft.click {
            finish()
        }
    }

    internal fun loadHtml(content: String) {
        // Wraps the fragment in a full page with a fixed 1.0 viewport and zoom disabled. Images
        // are capped at the screen width with their height scaled, and body text is 16px and
        // justified.
        val data = ("<!DOCTYPE" + "html><html>" + "            \n"
                + "<head><meta charset=\"UTF-8\">           \n"
                + " <meta name=\"viewport\"content=" +
                "\"width=device-width,user-scalable=no,initial-scale=1.0,maximum-scale=1.0,minimum-scale=1.0\">           \n"
                + "  <title></title>           \n   <style type=\"text/css\">          \n" +
                "    img{" +
                "  max-width:100%!important;height:auto!important;}            \n</style>      \n      </head>\n" +
                "      <body> <div  style=\"font-size: 16px;line-height:28px; text-align:justify;\"> " + content + "</body></html>")
        // No base URL is passed, so the content is loaded as inline data and not from a site.
        binding.webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
    }

    override fun createObserver() {
        // All three view model requests report here. Only a non-empty body replaces the page, so
        // an empty reply leaves it blank.
        mViewModel.agreementResult.observe(this) {
            onResult(it) {
                val content: String = it.data ?: ""
                if (content.isNotEmpty()) {
                    loadHtml(content)
                }
            }
        }
    }


    private fun initWebView() {
        // 允许js脚本
        binding.webView.settings.javaScriptEnabled = true
        // 设置默认字体编码
        binding.webView.settings.defaultTextEncodingName = "utf-8"
        //开启本地 DOM 存储
        binding.webView.settings.domStorageEnabled = true
        //不使用缓存
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //支持自适应屏幕
        binding.webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //是否支持缩放
        binding.webView.settings.setSupportZoom(false)
        binding.webView.settings.databaseEnabled = true
        // Together with LOAD_NO_CACHE, clearing the cache makes each link load fresh content.
        binding.webView.clearCache(true)
        binding.webView.requestFocus()
        //是否显示滚动条
        binding.webView.isHorizontalScrollBarEnabled = false
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.webViewClient = webViewClient()
        binding.webView.webChromeClient = WebChromeClient()
    }

    inner class webViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView,
                                              url: String): Boolean {
            // Links open inside this same WebView and not in an external browser, and returning
            // true marks the load as handled here.
            view.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling makes the WebView stop loading any page whose certificate check fails.
            handler?.cancel()
        }
    }

}
