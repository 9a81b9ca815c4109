/*
 * Resolves app resources, strings, colors, drawables, screen metrics, unit conversions and
 * keyboard hiding through one shared context. Most helpers call getContext(), which returns
 * BaseApp.getContext(), and then read from its resources. The exceptions are sp2px and
 * getStatusBarHeight, which use the context they are given. Screen height and width are read once
 * into private fields and then reused.
 */
package com.fenvoza.zbasemodule.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.fenvoza.zbasemodule.base.BaseApp

object UIUtils {

    fun getContext(): Context {
        return BaseApp.getContext()
    }

    fun getResource(): Resources {
        return getContext().resources
    }

    fun getPackageName(): String {
        return getContext().packageName
    }

    /**
     * 获取当前应用的名称
     * @return String
     */
    fun getAppName(): String? {
        val packageManager = getContext().packageManager
        val applicationInfo = getContext().applicationInfo
        val appName = applicationInfo.loadLabel(packageManager).toString()
        return appName
    }

    /**
     * Cached screen size in pixels, where 0 means not read yet.
     */
    private var heightPixels = 0
    private var widthPixels = 0

    /**
     * 获取屏幕的高度
     */
    fun getScreenHeight(): Int {
        // Only a zero cache triggers a displayMetrics read, so any nonzero value is returned as is
        // on later calls.
        if (heightPixels == 0) {
            heightPixels = getContext().resources.displayMetrics.heightPixels
        }
        return heightPixels

    }

    fun getScreenWidth(): Int {
        if (widthPixels == 0) {
            widthPixels = getContext().resources.displayMetrics.widthPixels
        }
        return widthPixels
    }

    fun getString(resId: Int): String {
        return getResource().getString(resId)
    }

    /**
     * 按资源名称获取字符串，名称为空或找不到对应资源时返回 null
     */
    fun getString(resName: String?): String? {
        // A null or empty name returns null without a resource lookup.
        if (null == resName || resName.isEmpty())
            return null
        // getIdentifier returns 0 when this package has no string resource with that name.
        var resId: Int = getContext().resources.getIdentifier(
            resName,
            "string", getContext().packageName
        );
        return if (0 != resId) {
            getContext().getString(resId)
        } else {
            null
        }
    }

    fun getString(id: Int, vararg formatArgs: Any?): String {
        return getResource().getString(id, *formatArgs)
    }

    fun getColor(colorId: Int): Int {
        return getResource().getColor(colorId)
    }

    fun getDrawable(drawableId: Int): Drawable {
        val drawable: Drawable = getResource().getDrawable(drawableId)
        // Bounds are set to the drawable's minimum size so that it has a size when drawn outside a
        // layout pass.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

    fun dip2Px(dip: Int): Float {
        val scale: Float = getResource().getDisplayMetrics().density
        // The 0.5 is added but the result stays a Float, so 10 dip at density 2.0 gives 20.5f.
        return dip * scale + 0.5f
    }

    fun dp2px(dip: Float): Int {
        val scale: Float = getResource().getDisplayMetrics().density
        // Adding 0.5 and then truncating rounds positive values to the nearest pixel, so 10.3 dp
        // at density 1.5 gives 15.45 + 0.5 = 15.95, which becomes 15.
        return (dip * scale + 0.5f).toInt()
    }

    fun dp2px(dip: Int): Int {
        val scale: Float = getResource().getDisplayMetrics().density
        return (dip * scale + 0.5f).toInt()
    }

    fun sp2px(context: Context, spValue: Float): Int {
        // scaledDensity includes the user's font scale, so 14 sp at 3.0 gives 42.5, which becomes
        // 42.
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        return (spValue * scaledDensity + 0.5f).toInt()
    }

    /**
     * 收起软键盘
     */
    fun hideInput(view: View) {
        // 隐藏软键盘
        val inputMethodManager =
            getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The view's window token selects the window whose keyboard is hidden, and flags 0
        // requests no special hide behavior.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)

    }

    /**
     * @return 获取状态栏的高度
     */
    fun getStatusBarHeight(context: Context): Int {
        // 获得状态栏高度
        val resourceId: Int =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // An identifier of 0 means the platform resource was not found, and the method then
        // reports a height of 0.
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

}
