/*
 * Holds the status strings that the BaseBean routing in paresResult compares against.
 */
package com.fenvoza.zbasemodule.net.state

/**
 * @Description 此处声明的StatusCode为BaseBean返回的status值所对应的状态。
 * 注意：
 * 1.StatusCode的声明可以根据业务需求，自行已添加，修改等
 */
object StatusCode {
    const val REQUEST_CODE_FAIL: String = "0"
    const val REQUEST_CODE_1: String = "1"
    /**
     * This shares the value "0" with REQUEST_CODE_FAIL.
     */
    const val REQUEST_CODE_0: String = "0"
    const val REQUEST_CODE_200: String = "200"
    const val REQUEST_TOKEN_ERROR: String = "100"
}
