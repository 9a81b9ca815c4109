package com.lanrelix.dvt.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged

/**
 * EditText with a clear icon at its end while it holds text. Tapping the icon empties the field
 * and then runs the action set with setClearTextEvent. The icon is the layout's drawableRight,
 * or the system clear icon.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val clearIcon: Drawable? =
        (compoundDrawables[2] ?: ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel))
            ?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    private var clearTextEvent: (() -> Unit)? = null

    init {
        showClearIcon(!text.isNullOrEmpty())
        doAfterTextChanged { showClearIcon(!it.isNullOrEmpty()) }
    }

    fun setClearTextEvent(action: () -> Unit) {
        clearTextEvent = action
    }

    private fun showClearIcon(show: Boolean) {
        val d = compoundDrawables
        setCompoundDrawables(d[0], d[1], if (show) clearIcon else null, d[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawables[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP &&
            event.x >= width - paddingRight - icon.bounds.width()
        ) {
            setText("")
            clearTextEvent?.invoke()
            return true
        }
        return super.onTouchEvent(event)
    }
}
