/*
 * Lists the two device platforms, each carrying a display name in proName.
 */
package com.lanrelix.dvt.entity

enum class DvtProEnum(var proName: String) {
    JIELI("杰理"),
    YIZHI("亿智")
}
