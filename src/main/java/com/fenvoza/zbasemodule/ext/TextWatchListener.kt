/*
 * Holds up to three optional text-change callbacks, each set through onBefore, onAfter or
 * onChange, which replaces any earlier one; the class only stores them and never calls them
 * itself.
 */
package com.fenvoza.zbasemodule.ext

class TextWatchListener {
    var mBeforeAction: ((charSequence: CharSequence?, start: Int, count: Int, after: Int) -> Unit)? = null
    /**
     * The after-callback takes a String rather than an Editable, so whoever calls it must convert
     * the text first.
     */
    var mAfterAction: ((editable: String?) -> Unit)? = null
    var mChangeAction: ((charSequence: CharSequence?, start: Int, before: Int, count: Int) -> Unit)? = null


    fun onBefore(action: (charSequence: CharSequence?, start: Int, count: Int, after: Int) -> Unit) {
        this.mBeforeAction = action
    }

    fun onAfter(action: (editable: String?) -> Unit) {
        this.mAfterAction = action
    }

    fun onChange(action: (charSequence: CharSequence?, start: Int, before: Int, count: Int) -> Unit) {
        this.mChangeAction = action
    }
}
