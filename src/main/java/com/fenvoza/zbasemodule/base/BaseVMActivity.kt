/*
 * Abstract activity base that pairs a ViewBinding delegate with a ZViewModel of type VM. onCreate
 * first obtains the view model from this activity's ViewModelProvider and calls createObserver.
 * Only afterwards does it run super.onCreate, set the binding content view and call initWidgets
 * and initEvents.
 */
package com.fenvoza.zbasemodule.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.ActivityBinding
import com.dylanc.viewbinding.base.ActivityBindingDelegate
import com.fenvoza.zbasemodule.net.base.ZViewModel
import com.fenvoza.zbasemodule.net.ext.getVmClazz

/**
 *
 * 文件名：BaseVMActivity
 *
 */
abstract class BaseVMActivity<VB : ViewBinding, VM : ZViewModel> : AppCompatActivity(), ActivityBinding<VB> by ActivityBindingDelegate() {

    /**
     * Assigned at the start of onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        //创建ViewModel
        mViewModel = createViewModel()
        //创建LiveData观察者
        createObserver()

        // createObserver has already run by this point, so it can use mViewModel but runs before
        // the content view is set.
        super.onCreate(savedInstanceState)
        setContentViewWithBinding(this)

        initWidgets()
        initEvents()
    }

    /**
     * 创建ViewModel
     */
    private fun createViewModel(): VM {
        // Obtained through the activity's ViewModelStore, so it is kept across configuration changes.
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
            .get(getVmClazz(this))
    }

    /**
     * 创建 LiveData数据观察者
     */
    protected abstract fun createObserver()

    protected abstract fun initWidgets()

    protected abstract fun initEvents()
}
