/*
 * Wraps network failures in an exception that carries a user-facing message in errorMsg. A plain
 * string is kept as given; a caught Throwable is mapped by its type to a string resource through
 * UIUtils.
 */
package com.fenvoza.zbasemodule.net.exception

import com.google.gson.JsonParseException
import com.fenvoza.zbasemodule.R
import com.fenvoza.zbasemodule.utils.UIUtils
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException

class NetException: Exception {
    var errorMsg: String = ""

    constructor(error: String) : super(error) {
        errorMsg = error
    }

    constructor(throwable: Throwable) : super(throwable) {
        // The message comes from the cause's type, not from its own message.
        errorMsg = parseError(throwable)
    }

    private fun parseError(throwable: Throwable): String {
        // Checked in order, so only the first matching type applies. An UnknownHostException
        // yields an empty message.
        return when (throwable) {
            is ConnectException -> UIUtils.getString(R.string.net_error_tips)
            is UnknownHostException -> ""
            is JsonParseException -> UIUtils.getString(R.string.net_parse_error_tips)
            is JSONException -> UIUtils.getString(R.string.net_parse_error_tips)
            is SocketTimeoutException -> UIUtils.getString(R.string.net_timeout_tips)
            else -> UIUtils.getString(R.string.net_other_error_tip)
        }
    }
}
