/*
 * Shows a centred contact popup, capped at 80% of the app width, that binds its layout once the
 * popup is created. A listener builder can be stored through listener, but nothing in the popup
 * reads it. The colorText extension restyles a TextView: it finds the first occurrence of a
 * substring in the current text and makes that range clickable, coloured, bold and underlined. It
 * then installs a link movement method so taps reach the click callback.
 */
package com.lanrelix.dvt.widget.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import com.lanrelix.dvt.listener.MultiListenerBuilder
import com.lanrelix.dvt.widget.NoUnderlineSpan
import com.jieli.stream.dv.databinding.PopCenterContactUsBinding
import com.kailong.dvt.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class CenterContactUsPop(context: Context) : CenterPopupView(context) {
    /**
     * Set only by listener; nothing in this class reads it.
     */
    private var mListener: MultiListenerBuilder? = null
    override fun getImplLayoutId(): Int = R.layout.pop_center_contact_us
    override fun getMaxWidth(): Int = (XPopupUtils.getAppWidth(context) * .8f).toInt()

    override fun onCreate() {
        super.onCreate()
        bindingView()
    }

    private fun bindingView() {
        PopCenterContactUsBinding.bind(popupImplView)
    }

    fun listener(listenerBuilder: MultiListenerBuilder.() -> Unit) {
        with(MultiListenerBuilder()) {
            listenerBuilder()
            mListener = this
        }
    }

    /**
     * For example, with text "Call us now" and s "us", index is 5 and every span covers positions
     * 5 to 7.
     */
    fun TextView.colorText(s: String, color: String, click: () -> Unit) {
        // A transparent highlight stops a tap from painting a selection background over the
        // clickable range.
        highlightColor = resources.getColor(R.color.transparent)
        val builder = SpannableStringBuilder()
        // Only the first match is styled; later occurrences stay plain.
        val index = text.indexOf(s)
        builder.append(text)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                click()
            }
        }, index, index + s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(NoUnderlineSpan(), index, index + s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor(color)),
            index,
            index + s.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(StyleSpan(Typeface.BOLD), index, index + s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(UnderlineSpan(), index, index + s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the ClickableSpan never receives taps.
        movementMethod = LinkMovementMethod.getInstance()
        // Replacing the text last makes the view show the spanned copy.
        text = builder
    }
}
