// Stand-in for ViewBindingKTX's ActivityBinding: inflates the binding named by the activity's
// type argument and makes its root the content view.
package com.dylanc.viewbinding.base

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding

interface ActivityBinding<VB : ViewBinding> {
    val binding: VB

    fun setContentViewWithBinding(activity: Activity)

    // A ComponentActivity receiver keeps the JVM signature apart from setContentViewWithBinding(Activity).
    fun ComponentActivity.setContentViewWithBinding()
}

class ActivityBindingDelegate<VB : ViewBinding> : ActivityBinding<VB> {
    private var _binding: VB? = null

    override val binding: VB
        get() = checkNotNull(_binding) { "setContentViewWithBinding has not run yet" }

    override fun setContentViewWithBinding(activity: Activity) {
        val vb = inflateBindingOf<VB>(activity, activity.layoutInflater, null, false)
        _binding = vb
        activity.setContentView(vb.root)
    }

    override fun ComponentActivity.setContentViewWithBinding() = setContentViewWithBinding(this)
}
