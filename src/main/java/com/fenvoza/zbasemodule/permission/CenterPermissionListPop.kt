/*
 * Shows a centered popup that lists a short explanation for each requested permission and reports
 * the user's choice to a listener. On onCreate it finds its views, builds one row per recognised
 * permission into the container, and wires the two buttons. The buttons call the listener and then
 * dismiss the popup. setListener must be called before the user taps, or the taps have no effect.
 */
package com.fenvoza.zbasemodule.permission

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.fenvoza.zbasemodule.R

/**
 * @Description 权限列表弹窗
 */
class CenterPermissionListPop(
    context: Context,

    var permissionArray: List<String>
) : CenterPopupView(context) {

    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null
    private var lContainer: LinearLayout? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_normal_center_permission_list
    }

    /**
     * The views exist only after super.onCreate inflates the layout, so the lookups come after it.
     */
    override fun onCreate() {
        super.onCreate()
        tvCancel = findViewById(R.id.tv_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)
        lContainer = findViewById(R.id.lContainer)
        handlePermissions()
        tvCancel?.setOnClickListener {
            // dismiss is inside the let, so with no listener set a tap leaves the popup open.
            mListener?.let {listener ->
                listener.onCancel()
                dismiss()
            }
        }
        tvConfirm?.setOnClickListener {
            mListener?.let {listener ->
                listener.onAgree()
                dismiss()
            }
        }
    }

    // Adds one row per permission; a row with the same tag is not added twice
    private fun addItem(view: View, s: String, info: String) {
        view.findViewById<TextView>(R.id.item_info).text = info
        view.tag = s
        // The tag is the permission string. Read and write storage therefore both get rows even
        // though they share the same text.
        if (lContainer?.findViewWithTag<View>(s) == null) {
            lContainer?.addView(view)
        }
    }

    private fun handlePermissions() {
        // The container is cleared first, so a second run rebuilds the list instead of appending
        // to it.
        lContainer?.removeAllViews()
        for (s in permissionArray) {
            // A fresh row is inflated for every permission, even those that the version checks
            // below drop.
            val view = LayoutInflater.from(context).inflate(R.layout.item_permission_show, null)
            when (s) {
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" -> {
                    addItem(view, s, PermissionConstant.P_STORAGE)
                }
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" -> {
                    // Below API 26, location permissions get no row at all.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        addItem(view, s, PermissionConstant.P_LOCATION)
                    }
                }
                "android.permission.CAMERA" -> {
                    addItem(view, s, PermissionConstant.P_CAMERA)
                }
                "android.permission.RECORD_AUDIO" -> {
                    addItem(view, s, PermissionConstant.P_AUDIO)
                }
                "android.permission.MANAGE_EXTERNAL_STORAGE" -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        addItem(view, s, PermissionConstant.P_STORAGE)
                    }
                }
                "android.permission.READ_MEDIA_AUDIO" -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // READ_MEDIA_AUDIO shows the P_MICRO text, which is the same resource as
                        // P_AUDIO.
                        addItem(view, s, PermissionConstant.P_MICRO)
                    }
                }
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                "android.permission.READ_MEDIA_VIDEO" -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        addItem(view, s, PermissionConstant.P_CAMERA)
                    }
                }
                else -> addItem(view, s, PermissionConstant.P_DEFAULT)
            }
        }
    }

    override fun getMaxHeight(): Int {
        // The popup is capped at 75% of the screen height. For example, a 2400 px screen gives
        // 1800 px.
        return (XPopupUtils.getScreenHeight(context) * 0.75f).toInt()
    }


    interface PermissionListener {
        fun onAgree()
        fun onCancel()
    }

    private var mListener: PermissionListener? = null

    fun setListener(listenerBuilder: PermissionListener) {
        mListener = listenerBuilder
    }
}
