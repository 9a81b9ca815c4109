/*
 * Wraps one string value, which is empty when none is given.
 */
package com.lanrelix.dvt.yz.entity

data class YZValueBean(
     val value: String = "")
