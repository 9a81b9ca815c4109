/*
 * Finds by reflection the ViewModel class that a page binds as a type argument somewhere in its
 * chain of generic superclasses.
 */
package com.fenvoza.zbasemodule.net.ext

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * 取出页面泛型参数中的 ViewModel 类型。页面可以把 VM 放在任意一个泛型位置
 * (BaseVMActivity<VB, VM> 和 DVTBaseVMActivity<VM, VB> 都可以)，从页面类往上找第一个带
 * ViewModel 参数的父类。
 */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): Class<VM> {
    var type: java.lang.reflect.Type? = obj.javaClass.genericSuperclass
    while (type != null) {
        if (type is ParameterizedType) {
            for (arg in type.actualTypeArguments) {
                // Only concrete classes count, so type variables are skipped. For example, with
                // BaseVMActivity<MainBinding, MainVM> the first match is MainVM.
                if (arg is Class<*> && ViewModel::class.java.isAssignableFrom(arg)) {
                    return arg as Class<VM>
                }
            }
            type = (type.rawType as Class<*>).genericSuperclass
        } else {
            type = (type as? Class<*>)?.genericSuperclass
        }
    }
    // Thrown once Object is passed and no level bound a ViewModel class.
    throw IllegalArgumentException("No ViewModel type argument on ${obj.javaClass.name}")
}
