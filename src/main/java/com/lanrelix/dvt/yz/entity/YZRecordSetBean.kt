/*
 * One setting: its name, current value, option strings, their indexes and display texts.
 */
package com.lanrelix.dvt.yz.entity

import java.io.Serializable

class YZRecordSetBean :Serializable{
    var name = ""
    var value = 0
    var items: List<String> = ArrayList()
    var index: List<Int> = ArrayList()
    var itemTexts: List<String> = ArrayList()

}
