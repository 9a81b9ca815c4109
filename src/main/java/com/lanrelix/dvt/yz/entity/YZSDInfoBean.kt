/*
 * Status, free and total are all strings; only status has a default.
 */
package com.lanrelix.dvt.yz.entity

data class YZSDInfoBean (
     val status: String = "",
     val free: String,
     val total: String)
