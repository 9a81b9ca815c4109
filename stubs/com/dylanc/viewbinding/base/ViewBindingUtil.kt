// Stand-in for ViewBindingKTX's reflection helper: finds the ViewBinding class given as a type
// argument of the owner's superclasses and calls its static inflate method.
package com.dylanc.viewbinding.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

/** parent == null and !attachToParent: inflate(LayoutInflater); otherwise inflate(LayoutInflater, ViewGroup, boolean). */
internal fun <VB : ViewBinding> inflateBindingOf(owner: Any, inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VB {
    var type: Class<*>? = owner.javaClass
    while (type != null) {
        val generic = type.genericSuperclass
        if (generic is ParameterizedType) {
            val bindingClass = generic.actualTypeArguments.firstOrNull {
                it is Class<*> && ViewBinding::class.java.isAssignableFrom(it)
            } as Class<*>?
            if (bindingClass != null) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    return if (parent != null || attachToParent) {
                        bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                            .invoke(null, inflater, parent, attachToParent)
                    } else {
                        bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
                    } as VB
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
        }
        type = type.superclass
    }
    throw IllegalArgumentException("No ViewBinding type argument on ${owner.javaClass.name}")
}
