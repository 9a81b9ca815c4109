/*
 * Mutable holder for app version details in which every field, including the flag-like isUpdate
 * and isActive, is a String that starts empty.
 */
package com.lanrelix.dvt.entity

class DvtAppVersionEntity {

    var id: String = ""
    var versionName: String = ""
    var versionIndex: String = ""
    var downloadUrl: String = ""
    var platform: String = ""
    var isUpdate: String = ""
    var createTime: String = ""
    var remark: String = ""
    var isActive: String = ""
}
