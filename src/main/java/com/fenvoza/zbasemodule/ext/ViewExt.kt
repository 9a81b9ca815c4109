/*
 * Kotlin extension helpers for Android UI work: visibility toggles, click throttling, layout
 * params, text and page listeners, RecyclerView setup, TextView styling, drawable tinting,
 * activity launching with extras, HTML text, TabLayout tab sizing and shape/ripple backgrounds.
 * Click throttling keeps per-view state in view tags: clickEnable reads and updates
 * triggerLastTime and triggerDelay, and both click and the Activity/Fragment onClick helpers go
 * through it. Every activity-launching helper that takes pairs turns them into a Bundle through
 * toBundle. The builder-style listeners collect optional lambdas in a holder object and forward
 * the platform callbacks to them. Many helpers return the receiver so calls can be chained.
 */
package com.fenvoza.zbasemodule.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fenvoza.zbasemodule.utils.UIUtils
import java.io.Serializable

/*SHOW GONE*/
fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * False gives INVISIBLE, not GONE, so the view keeps its space in the layout.
 */
fun View.setVisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * The flag is inverted compared with setVisible: true hides the view with GONE, and false shows
 * it.
 */
fun View.setGone(visible: Boolean) {
    this.visibility = if (visible) View.GONE else View.VISIBLE
}

/**
 *
 * @receiver ViewGroup 根View
 * @param layoutRes 布局
 * @return View 创建的View
 */
fun ViewGroup.inflate(layoutRes: Int): View {
    // attachToRoot is false, so the parent only supplies layout params; the caller must add the
    // returned view itself.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}


/*CLICK*/
/**
 * 点击事件
 * triggerDelay是多少毫秒之后可重新触发View的click事件
 * @param onClick Function1<View, Unit>
 */
fun View.click(onClick: (View) -> Unit) {
    // The listener runs onClick only when clickEnable passes, so taps closer together than
    // triggerDelay are dropped.
    setOnClickListener {
        if (this@click.clickEnable()) {
            onClick(it)
        }
    }
}

// 上次点击时间，存放在View的tag中
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else 0
    set(value) {
        // The time is stored as a boxed Long under a fixed integer tag key. The getter returns 0
        // when the tag is absent, so the first click on a view always passes.
        setTag(1123460103, value)
    }

// 两次点击的最小间隔，默认600毫秒
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 600
    set(value) {
        // When no delay tag is set, the getter falls back to 600 ms.
        setTag(1123461123, value)
    }

private fun <T : View> T.clickEnable(): Boolean {
    // The last time is updated even when a click is rejected, so steady tapping keeps the lock on.
    // For example, taps at 0, 500 and 1000 ms: the first passes, the one at 500 fails (500 < 600)
    // and moves the mark to 500, and the one at 1000 fails as well.
    val currentTime = System.currentTimeMillis()
    val clickEnable = currentTime - triggerLastTime >= triggerDelay
    triggerLastTime = currentTime
    return clickEnable
}
/*WIDTH AND HEIGHT 设置控件的高宽*/
fun View.widthAndHeight(width: Int, height: Int): View {
    // With no params yet, a MATCH_PARENT/WRAP_CONTENT instance is created, and both of its sizes
    // are then overwritten.
    val lp = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    lp.width = width
    lp.height = height
    layoutParams = lp
    return this
}

/*MARGIN 功能类似于Padding，Int.Max默认不设置*/
fun View.margin(
    leftMargin: Int = Int.MAX_VALUE,
    topMargin: Int = Int.MAX_VALUE,
    rightMargin: Int = Int.MAX_VALUE,
    bottomMargin: Int = Int.MAX_VALUE
): View {
    // The cast needs existing MarginLayoutParams; null params or a parent with plain LayoutParams
    // makes it throw.
    val lp = layoutParams as ViewGroup.MarginLayoutParams
    // Int.MAX_VALUE marks a margin to leave unchanged; for example, margin(topMargin = 8) changes
    // only the top margin.
    if (leftMargin != Int.MAX_VALUE) lp.leftMargin = leftMargin
    if (topMargin != Int.MAX_VALUE) lp.topMargin = topMargin
    if (rightMargin != Int.MAX_VALUE) lp.rightMargin = rightMargin
    if (bottomMargin != Int.MAX_VALUE) lp.bottomMargin = bottomMargin
    // The params are assigned back so the view requests a new layout with the changed margins.
    layoutParams = lp
    return this
}

/*WATCH 来看看EditText输入状态*/
inline fun EditText.addWatch(listenerBuilder: TextWatchListener.() -> Unit) {
    // The builder runs once, when the watcher is attached; whichever actions it set are captured
    // at that point.
    val listener = TextWatchListener().also(listenerBuilder)
    val textWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable becomes the string "null" through Kotlin's toString on a nullable
            // value.
            listener.mAfterAction?.invoke(s.toString())
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            listener.mChangeAction?.invoke(s, start, before, count)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            listener.mBeforeAction?.invoke(s, start, count, after)
        }
    }
    // Each call adds a new watcher, and watchers added earlier stay attached.
    addTextChangedListener(textWatch)
}

/*ContentText*/
fun EditText.content(): String {
    // Chars at or below the space character are trimmed from both ends. For example, "  ab \n"
    // gives "ab". Empty text gives end = -1, so the loop is skipped and the result is "".
    val start = 0
    val end = this.text.toString().length - 1
    val str = this.text.toString()
    var st = start
    var en = end
    var startFlag = true
    while (st <= en) {
        // The scan moves forward from the front until it meets a non-blank char, then moves back
        // from the end. For all-blank text such as "  ", st passes en (st = 2, en = 1) and
        // subSequence(2, 2) returns "".
        val index = if (startFlag) st else en
        val match = str[index].toInt() <= ' '.toInt()
        if (startFlag) {
            if (!match) startFlag = false else st++
        } else {
            if (!match) break else en--
        }
    }
    return str.subSequence(st, en + 1).toString()
}

/*PAGECHANGE*/
inline fun ViewPager.pageChange(crossinline pageListener: PageChangeListener.() -> Unit) {
    // This follows the same holder pattern as addWatch: unset actions are skipped, and each call
    // adds another listener.
    val listener = PageChangeListener().also(pageListener)
    val pageChange = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            listener.mStateChangeAction?.invoke(state)
        }
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            listener.mPageScrolledAction?.invoke(position, positionOffset, positionOffsetPixels)
        }
        override fun onPageSelected(position: Int) {
            listener.mPageSelectedAction?.invoke(position)
        }
    }
    addOnPageChangeListener(pageChange)
}

/*SETUP RECYCLERVIEW*/
fun RecyclerView.vertical(spanCount: Int = 0): RecyclerView {
    // spanCount 0 selects a linear list; any other value selects a grid with that many columns.
    // Nested scrolling is turned off so the list can sit inside a scrolling parent without its own
    // fling.
    setHasFixedSize(true)
    this.isNestedScrollingEnabled = false
    layoutManager =
        if (spanCount != 0) GridLayoutManager(context, spanCount)
        else LinearLayoutManager(context).apply { isAutoMeasureEnabled = true }
    return this
}

fun RecyclerView.horizontal(spanCount: Int = 0): RecyclerView {
    setHasFixedSize(true)
    this.isNestedScrollingEnabled = false
    layoutManager =
        if (spanCount != 0) GridLayoutManager(context, spanCount, LinearLayoutManager.HORIZONTAL, false)
        else LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply { isAutoMeasureEnabled = true }
    return this
}

/*Text Group*/
fun TextView.textColor(colorId: Int) = this.apply { setTextColor(UIUtils.getColor(colorId)) }
/**
 * The dimension resource is resolved to whole pixels and set in PX units, so it is not scaled a
 * second time as sp.
 */
fun TextView.size(id: Int) = this.apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(id).toFloat()) }
/**
 * setCompoundDrawables draws each drawable only within the bounds already set on it. Passing null
 * clears that side.
 */
fun TextView.drawLeft(resId: Int) = this.apply { setCompoundDrawables(UIUtils.getDrawable(resId), null, null, null) }
fun TextView.drawTop(resId: Int) = this.apply { setCompoundDrawables(null, UIUtils.getDrawable(resId), null, null) }
fun TextView.drawRight(resId: Int) = this.apply { setCompoundDrawables(null, null, UIUtils.getDrawable(resId), null) }
fun TextView.drawLeftAndRight(leftResId: Int, rightRId: Int) = this.apply { setCompoundDrawables(UIUtils.getDrawable(leftResId), null, null, UIUtils.getDrawable(rightRId)) }
fun TextView.clearDrawable() = this.apply { setCompoundDrawables(null, null, null, null) }

/*TINT*/
fun ImageView.setIDrawable(resId: Int, colorId: Int) = apply { setImageDrawable(DrawableCompat.wrap(UIUtils.getDrawable(resId)).mutate().also { DrawableCompat.setTint(it, UIUtils.getColor(colorId)) }) }
/**
 * Each view passed in is enabled; the views do not have to belong to the fragment.
 */
fun Fragment.able(vararg args: View) = args.forEach { it.isEnabled = true }
fun Fragment.unable(vararg args: View) = args.forEach { it.isEnabled = false }
fun Fragment.clickable(vararg args: View) = args.forEach { it.isClickable = true }
fun Fragment.unclickable(vararg args: View) = args.forEach { it.isClickable = false }

/*TINT*/
fun tint(resId: Int, colorId: Int) = DrawableCompat.wrap(UIUtils.getDrawable(resId)).mutate().also { DrawableCompat.setTint(it, UIUtils.getColor(colorId)) }
/**
 * Unlike tint, which takes a color resource id, this takes a ready color int. wrap and mutate keep
 * the tint off other users of the same drawable resource.
 */
fun tintByColor(resId: Int, color: Int) = DrawableCompat.wrap(UIUtils.getDrawable(resId)).mutate().also { DrawableCompat.setTint(it, color) }

/**
 * Each view is throttled by its own tag state. The callback receives the clicked view's id, so one
 * lambda can branch on ids.
 */
fun Activity.onClick(vararg args: View, onClick: (Int) -> Unit) = args.forEach { v -> v.setOnClickListener { if (it != null && it.clickEnable()) onClick(v.id) } }
fun Fragment.onClick(vararg args: View, onClick: (Int) -> Unit) = args.forEach { v -> v.setOnClickListener { if (it != null && it.clickEnable()) onClick(v.id) } }

/*START ACTIVITY*/
inline fun <reified T : Any> Fragment.startActivity() {
    // If the fragment has no host activity, nothing is started.
    this.activity?.startActivity(Intent(this.activity, T::class.java))
}

/*START ACTIVITY*/
inline fun <reified T : Any> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this.activity, T::class.java)
    val parse = params.toBundle()
    intent.putExtras(parse)
    this.startActivity(intent)
}

/*STARTFORRESULT*/
inline fun <reified T : Any> Fragment.goToActivityResult(bundle: Array<Pair<String, Any?>>? = null, requestCode: Int = -1) {
    // The launch runs only while the fragment is attached. It uses the host activity, so the
    // result goes to the activity's onActivityResult.
    this.activity?.let {
        val intent = Intent(this.activity, T::class.java)
        if (bundle != null) intent.putExtras(bundle.toBundle())
        // The default requestCode of -1 is negative, so the launch acts like startActivity and no
        // result comes back.
        it.startActivityForResult(intent, requestCode)
    }
}

/*START ACTIVITY*/
inline fun <reified T : Any> Activity.startActivity() = this.startActivity(Intent(this, T::class.java))

/*START ACTIVITY*/
inline fun <reified T : Any> Activity.startActivity(vararg params: Pair<String, Any?>) = this.startActivity(Intent(this, T::class.java).apply { putExtras(params.toBundle()) })

/*START ACTIVITY*/
inline fun <reified T : Any> Context.startActivity() = this.startActivity(Intent(this, T::class.java))

/*START ACTIVITY*/
inline fun <reified T : Any> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    val parse = params.toBundle()
    intent.putExtras(parse)
    this.startActivity(intent)
}

/*STARTFORRESULT*/
inline fun <reified T : Any> Activity.goToActivityForResult(bundle: Array<Pair<String, Any?>>? = null, requestCode: Int = -1) {
    val intent = Intent(this, T::class.java)
    if (bundle != null) intent.putExtras(bundle.toBundle())
    this.startActivityForResult(intent, requestCode)
}

/* ktlint-disable */
fun Array<out Pair<String, Any?>>.toBundle(): Bundle {
    // The when branches are tried in order, and the first match wins. A String matches
    // CharSequence first and is stored with putCharSequence. Boxed Int, Long and similar values
    // are caught by their own branches before the Serializable one.
    val bundleOf = Bundle()
    for ((key, value) in this) {
        when (value) {
            // A null value still adds the key, mapped to null.
            null -> bundleOf.putSerializable(key, value as Serializable?)
            is Int -> bundleOf.putInt(key, value)
            is Long -> bundleOf.putLong(key, value)
            is CharSequence -> bundleOf.putCharSequence(key, value)
            is String -> bundleOf.putString(key, value)
            is Float -> bundleOf.putFloat(key, value)
            is Double -> bundleOf.putDouble(key, value)
            is Char -> bundleOf.putChar(key, value)
            is Short -> bundleOf.putShort(key, value)
            is Boolean -> bundleOf.putBoolean(key, value)
            is Serializable -> bundleOf.putSerializable(key, value)
            is Parcelable -> bundleOf.putParcelable(key, value)
            is IntArray -> bundleOf.putIntArray(key, value)
            is LongArray -> bundleOf.putLongArray(key, value)
            is FloatArray -> bundleOf.putFloatArray(key, value)
            is DoubleArray -> bundleOf.putDoubleArray(key, value)
            is CharArray -> bundleOf.putCharArray(key, value)
            is ShortArray -> bundleOf.putShortArray(key, value)
            is BooleanArray -> bundleOf.putBooleanArray(key, value)
            is Array<*> -> {
                when {
                    value.isArrayOf<CharSequence>() -> bundleOf.putCharSequenceArray(key, value as Array<out CharSequence>?)
                    value.isArrayOf<String>() -> bundleOf.putStringArray(key, value as Array<out String>?)
                    value.isArrayOf<Parcelable>() -> bundleOf.putParcelableArray(key, value as Array<out Parcelable>?)
                }
            }
        }
    }
    return bundleOf
}
/* ktlint-enable */

fun TextView.html(html: String) {
    // FROM_HTML_MODE_COMPACT needs API 24; older devices use the deprecated single-argument
    // overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
    } else {
        @Suppress("DEPRECATION")
        text = Html.fromHtml(html)
    }
}

/**
 *
 * @receiver TabLayout
 * @param fieldName String Tab子View中要测量的View的字段名
 */
fun TabLayout.setTabWidthBy(fieldName: String) {
    // post defers the work until the TabLayout has created its tab views.
    post {
        try {
            //拿到tabLayout的slidingTabIndicator属性
            val tabStripField = this.javaClass.getDeclaredField("slidingTabIndicator")
            tabStripField.isAccessible = true
            val llTab = tabStripField.get(this) as LinearLayout
            // Each tab gets a 30 dp margin on both sides.
            val left = UIUtils.dp2px(30)
            val right = UIUtils.dp2px(30)
            for (i in 0 until llTab.childCount) {
                val child = llTab.getChildAt(i)
                //拿到tabView中名为fieldName的属性
                val textViewField = child.javaClass.getDeclaredField(fieldName)
                textViewField.isAccessible = true
                val tabTextView = textViewField[child] as View
                // The tab's padding is cleared so that its width comes only from the measured
                // child.
                child.setPadding(0, 0, 0, 0)
                //测量mTextView的宽度
                var width = 0
                // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the child's natural
                // content width.
                tabTextView.measure(0, 0)
                width = tabTextView.measuredWidth
                //设置tab的宽度和左右边距
                val params = child.layoutParams as LinearLayout.LayoutParams
                // For example, a 60 px wide label gives a 60 px tab with 30 dp of margin on each
                // side.
                params.width = width
                params.leftMargin = left
                params.rightMargin = right
                child.layoutParams = params
                child.invalidate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 at density 1.5 gives
 * 4.5 + 0.5 = 5.0, which becomes 5.
 */
fun Int.dp2px(): Int = (this * UIUtils.getResource().displayMetrics.density + 0.5f).toInt()

/**
 * This delegates to the Context overload, using the view's context.
 */
fun View.createDrawable(color: Int = Color.TRANSPARENT, radius: Float = 0f, topRadius: Float = 0f, rightRadius: Float = 0f, strokeColor: Int = Color.TRANSPARENT, strokeWidth: Int = 0, enableRipple: Boolean = true, rippleColor: Int = Color.parseColor("#88999999")) =
    this.context.createDrawable(color, radius, topRadius, rightRadius, strokeColor, strokeWidth, enableRipple, rippleColor)

fun Context.createDrawable(color: Int = Color.TRANSPARENT, radius: Float = 0f, topRadius: Float = 0f, rightRadius: Float = 0f, strokeColor: Int = Color.TRANSPARENT, strokeWidth: Int = 0, enableRipple: Boolean = true, rippleColor: Int = Color.parseColor("#88999999")): Drawable {
    // Each corner setting replaces the one before it, so if several are non-zero the last one set
    // wins. cornerRadii takes x,y pairs for top-left, top-right, bottom-right and bottom-left, so
    // topRadius rounds only the two top corners.
    val drawable = GradientDrawable().apply {
        setColor(color)
        if (radius != 0f) {
            cornerRadius = radius
        }
        if (topRadius != 0f) {
            cornerRadii = floatArrayOf(topRadius, topRadius, topRadius, topRadius, 0f, 0f, 0f, 0f)
        }
        if (rightRadius != 0f) {
            cornerRadii = floatArrayOf(0f, 0f, rightRadius, rightRadius, 0f, 0f, rightRadius, rightRadius)
        }
        // The default strokeWidth of 0 draws no visible border.
        setStroke(strokeWidth, strokeColor)
    }
    // On API 21+ with ripple enabled, the shape becomes the ripple's content. With a null mask,
    // the ripple is clipped to the shape. Otherwise the plain shape is returned.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && enableRipple) {
        val rippleDrawable = RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, null)
        rippleDrawable
    } else {
        drawable
    }
}
