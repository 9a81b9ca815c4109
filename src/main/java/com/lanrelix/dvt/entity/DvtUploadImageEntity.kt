/*
 * Describes one uploaded image by its ossId, url and file name, all empty by default.
 */
package com.lanrelix.dvt.entity

import java.io.Serializable

class DvtUploadImageEntity: Serializable {
    var ossId = ""
    var url = ""
    var fileName = ""
}
