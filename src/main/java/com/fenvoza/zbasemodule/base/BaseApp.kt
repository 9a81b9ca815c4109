/*
 * Abstract Application base that sets SmartRefreshLayout's default classic header and footer at
 * construction. It installs MultiDex when the base context is attached, and in onCreate it
 * initialises ToastUtils and stores itself as a process-wide context.
 */
package com.fenvoza.zbasemodule.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.hjq.toast.ToastUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 *
 * 文件名：BaseApp
 *
 */

abstract class BaseApp : Application() {

    companion object {
        var context: Application? = null

        // 非空的全局 Context
        fun getContext(): Context {
            // The !! operator throws NullPointerException if this is called before onCreate has
            // assigned context.
            return context!!
        }
    }

    /**
     * Runs when the Application is constructed, before attachBaseContext and onCreate. The static
     * creators are therefore set before any activity builds a refresh layout.
     */
    init {
        //设置全局的Header构建器 SmartRefreshLayout 的配置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }

    override fun onCreate() {
        super.onCreate()
        ToastUtils.init(this)
        context = this
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }
}
