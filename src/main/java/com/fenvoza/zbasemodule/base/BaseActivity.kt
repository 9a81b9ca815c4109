/*
 * Abstract base activity whose view comes from a ViewBinding delegate for VB. onCreate sets that
 * binding as the content view, then calls initWidgets and then initEvents, so both hooks run after
 * the views exist.
 */
package com.fenvoza.zbasemodule.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.ActivityBinding
import com.dylanc.viewbinding.base.ActivityBindingDelegate

/**
 *
 * 文件名：BaseActivity
 *
 */

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), ActivityBinding<VB> by ActivityBindingDelegate() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithBinding(this)
        initWidgets()
        initEvents()
    }

    protected abstract fun initWidgets()

    protected abstract fun initEvents()
}
