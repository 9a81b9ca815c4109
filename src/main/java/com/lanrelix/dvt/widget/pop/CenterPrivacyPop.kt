/*
 * Shows a centered consent popup for the privacy terms. Declining dismisses it and ends the
 * process; accepting stores the consent flag through MMKVUtils and reports -1 to the itemClick
 * callback. Inside the content text, the service title and the privacy title become green tappable
 * links. Each link opens DvtAgreementActivity with that title as its agreement type.
 */
package com.lanrelix.dvt.widget.pop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.lanrelix.dvt.listener.MultiListenerBuilder
import com.lanrelix.dvt.module.more.DvtAgreementActivity
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.widget.NoUnderlineSpan
import com.jieli.stream.dv.databinding.PopCenterPrivteTipsBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.toBundle
import com.fenvoza.zbasemodule.utils.UIUtils
import kotlin.system.exitProcess

//隐私协议弹窗
class CenterPrivacyPop(context: Context) : CenterPopupView(context) {
    /**
     * Set by listener. While it is null, taps still dismiss the popup but report nothing.
     */
    private var mListener: MultiListenerBuilder? = null

    override fun onCreate() {
        super.onCreate()
        PopCenterPrivteTipsBinding.bind(popupImplView).apply {
            txtCancel.click {
                smartDismiss()
                // Declining ends the whole app with status 0 instead of handing control back to
                // the caller.
                exitProcess(0)
            }
            txtEnter.click {
                smartDismiss()
                // The flag is written before the callback runs, so the listener already sees
                // consent recorded.
                MMKVUtils.privacyProtocol = true
                mListener?.itemClick?.invoke(-1)
            }
            txtContent.colorText(
                UIUtils.getString(com.kailong.dvt.R.string.about_service),
                "#3CAE7A"
            ) {
                val intent = Intent(context, DvtAgreementActivity::class.java)
                val bundle = arrayOf<Pair<String, Any?>>(
                    DvtAgreementActivity.AGREEMENT_TYPE to UIUtils.getString(
                        com.kailong.dvt.R.string.about_service
                    )
                ).toBundle()
                intent.putExtras(bundle!!)
                context.startActivity(intent)
            }
            // Runs after the first colorText call, so it starts from the already spanned text and
            // keeps the service link next to this one.
            txtContent.colorText(
                UIUtils.getString(com.kailong.dvt.R.string.about_privacy),
                "#3CAE7A"
            ) {
                val intent = Intent(context, DvtAgreementActivity::class.java)
                val bundle = arrayOf<Pair<String, Any?>>(
                    DvtAgreementActivity.AGREEMENT_TYPE to UIUtils.getString(
                        com.kailong.dvt.R.string.about_privacy
                    )
                ).toBundle()
                intent.putExtras(bundle!!)
                context.startActivity(intent)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return com.kailong.dvt.R.layout.pop_center_privte_tips
    }

    override fun getMaxWidth(): Int {
        // Caps the popup at 80% of the app width, for example 864 px on a 1080 px screen.
        return (XPopupUtils.getAppWidth(context) * 0.8f).toInt()
    }


    /**
     * Replaces any earlier listener with a fresh builder filled by the lambda, and returns this
     * popup so calls can be chained.
     */
    fun listener(listenerBuilder: MultiListenerBuilder.() -> Unit) = apply {
        val builder = MultiListenerBuilder()
        listenerBuilder.invoke(builder)
        mListener = builder
    }


    /**
     * Links only the first occurrence of colorText in the current text. With text "Read Service
     * terms" and colorText "Service", b is 5 and all three spans cover 5 until 12. colorText must
     * be present: otherwise b is -1 and setSpan throws.
     */
    fun TextView.colorText(colorText: String, color: String, click: () -> Unit) {
        // A transparent highlight hides the background flash when a link is pressed.
        highlightColor = this.resources.getColor(com.kailong.dvt.R.color.transparent)
        val str = SpannableStringBuilder(text)
        val b = str.indexOf(colorText)
        val text =
            SpannableStringBuilder(text).apply {
                setSpan(object :
                    ClickableSpan() { //单独设置点击事件,类似于网页的超链接
                    override fun onClick(widget: View) {
                        click.invoke()
                    }
                }, b, colorText.length + b, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    NoUnderlineSpan(), b, colorText.length + b,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                ) //设置无下划线
                setSpan(
                    ForegroundColorSpan(Color.parseColor(color)), b, colorText.length + b,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ) //设置文字颜色
            }
        movementMethod = LinkMovementMethod.getInstance() //要设置事件必须设置此方法
        setText(text)
    }
}
