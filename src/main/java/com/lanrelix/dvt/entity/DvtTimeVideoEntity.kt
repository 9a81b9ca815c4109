/*
 * Groups timeline videos under one date string, with a check flag that starts false.
 */
package com.lanrelix.dvt.entity

class DvtTimeVideoEntity {
    var date = ""

    var videos = mutableListOf<TimeLineVideoBean>()

    var check = false
}
