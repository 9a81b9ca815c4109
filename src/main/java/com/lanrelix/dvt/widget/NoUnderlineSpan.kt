package com.lanrelix.dvt.widget

import android.text.TextPaint
import android.text.style.UnderlineSpan

/**
 * 去掉链接文字的下划线(ClickableSpan 默认会画下划线)。
 */
class NoUnderlineSpan : UnderlineSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
