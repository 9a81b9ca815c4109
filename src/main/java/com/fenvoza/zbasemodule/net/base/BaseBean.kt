package com.fenvoza.zbasemodule.net.base

import com.google.gson.annotations.SerializedName

/**
 * Generic response envelope that Gson fills from alternate keys, e.g. "code" or "result" into
 * status and "msg" into message; data may be null.
 */
data class BaseBean<out T>(
    @SerializedName(value = "Status", alternate = ["status","code","result"])
    val status: String,
    @SerializedName(value = "Message", alternate = ["message","msg"])
    val message: String,
    @SerializedName(value = "Data", alternate = ["data","info"])
    val data: T? = null)
