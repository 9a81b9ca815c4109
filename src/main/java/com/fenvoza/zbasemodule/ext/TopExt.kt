/*
 * Provides top-level extension helpers shared across the module for response-status checks,
 * runtime permission requests, toasts, string validation, event posting and JSON conversion. None
 * of them keeps state of its own. The event helpers all act on the single EventBus.getDefault()
 * instance. Both storage checks lead into checkDvrPermission, which asks through XXPermissions and
 * runs the caller's action only after a full grant.
 */
package com.fenvoza.zbasemodule.ext

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.R
import com.fenvoza.zbasemodule.net.base.BaseBean
import com.fenvoza.zbasemodule.permission.PermissionInterceptor
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import org.greenrobot.eventbus.EventBus

/**
 * 判断返回的基类是否请求成功
 */
fun BaseBean<*>.isSuccessful(isYz: Boolean = true): Boolean {
    // With isYz true, "0" or "200" counts as success; with false, "1" or "200" does, so status "1"
    // passes only when isYz is false.
    return if (isYz) (this.status == "0" || this.status == "200") else (this.status == "1" || this.status == "200")

}

fun Context.checkStoragePermission(action:()->Unit) {
    // On Android 10 (API 29) and above, the action runs at once with no request; below that,
    // MANAGE_EXTERNAL_STORAGE is requested first.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        action()
    } else {
        checkDvrPermission(arrayOf(Permission.MANAGE_EXTERNAL_STORAGE), action)
    }
}

fun Context.checkAllStoragePermission(action: () -> Unit) {
    // Unlike checkStoragePermission, this always goes through the permission request, whatever the
    // API level.
    checkDvrPermission(arrayOf(Permission.MANAGE_EXTERNAL_STORAGE), action)
}

fun Context.checkDvrPermission(permissions: Array<String> = arrayOf(Permission.MANAGE_EXTERNAL_STORAGE), action:()->Unit) {
    XXPermissions.with(this)
        .permission(permissions)
        .interceptor(PermissionInterceptor())
        .request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                // The action runs only when every requested permission was granted; a partial
                // grant just logs a message.
                if (all) {
                    action()
                } else {
                    LogUtils.e(UIUtils.getString(R.string.permissions_abort_some))
                }
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                // A true never means the permission was permanently denied, so a confirm popup
                // offers to open the system settings page; any other denial is only logged.
                if (never) {
                    XPopup.Builder(this@checkDvrPermission)
                        .isViewMode(true)
                        .asConfirm("", UIUtils.getString(R.string.permissions_abort), UIUtils.getString(R.string.xpopup_cancel), UIUtils.getString(R.string.xpopup_ok), {
                            XXPermissions.startPermissionActivity(this@checkDvrPermission, permissions)
                        }, null, false, R.layout.pop_base_normal_center_confirm)
                        .show()
                } else {
                    LogUtils.e(UIUtils.getString(R.string.permissions_fail))
                }
            }
        })
}

/**
 * 显示toast
 *
 */
fun toast(str: String?) {
    // Null or empty text is skipped silently, so no blank toast appears.
    if (!str.isNullOrEmpty()) {
        ToastUtils.show(str)
    }
}

/**
 * The JvmName keeps this from clashing on the JVM with toast(String), since both compile to a
 * static method taking one String.
 */
@JvmName("toastText")
fun String.toast() = toast(this)

/**
 * 判断是不是手机号
 */
fun String.isPhone(): Boolean {
    // Only checks that the string is 11 characters long and passes isNumber; no other number
    // format is enforced.
    return this.isNotEmpty() && this.length == 11 && this.isNumber()
}
/**
 * 判断是不是邮箱
 */
fun String.isEmail(): Boolean {
    return "\\w+@\\w+(\\.\\w{2,3})*\\.\\w{2,3}".toRegex().matches(this)
}
/**
 * 判断是不是数字
 */
fun String.isNumber(): Boolean {
    // An optional leading minus, digits, then an optional fraction: "12" and "-3.5" pass, while
    // "1.", ".5" and "" fail.
    return "^-?\\d+(\\.\\d+)?$".toRegex().matches(this)
}


/**
 * eventBus
 */
fun eventBusRegister(subscriber: Any) {
    // The check avoids the exception EventBus throws when the same subscriber is registered twice.
    if (!EventBus.getDefault().isRegistered(subscriber)) {
        EventBus.getDefault().register(subscriber)
    }
}

fun eventBusUnregister(subscriber: Any) {
    // The guard makes a second unregister, or an unregister without a register, do nothing.
    if (EventBus.getDefault().isRegistered(subscriber)) {
        EventBus.getDefault().unregister(subscriber)
    }
}

fun eventPost(event: Any) {
    EventBus.getDefault().post(event)
}

fun eventPostSticky(event: Any) {
    // A sticky event is kept per event class and delivered to later subscribers until it is
    // removed.
    EventBus.getDefault().postSticky(event)
}

fun <T> removeStickyEvent(eventType: Class<T>) {
    EventBus.getDefault().removeStickyEvent(eventType)
}

fun removeAllStickyEvent() {
    EventBus.getDefault().removeAllStickyEvents()
}



/**
 * json与bean的扩展
 */
fun Any.toJson(): String {
    // A new Gson is built on every call.
    val gson = Gson()
    return gson.toJson(this)
}

inline fun <reified T> String.toBean():T{
    val gson = Gson()
    // The anonymous TypeToken together with reified T keeps generic arguments, so types like
    // List<Foo> deserialize correctly; malformed JSON makes Gson throw.
    return gson.fromJson(this, object: TypeToken<T>(){}.type)
}
