/*
 * A mutable holder whose fields all start empty or zero and are filled in by whoever builds the
 * ruler entry.
 */
package com.lanrelix.dvt.entity

/**
 * One recording on the playback time ruler: its name (or device path), start and end in
 * milliseconds, camera (0 front, 1 rear), file type (1 normal, 2 emergency), size in bytes and
 * how much of it is downloaded (100 when it is in the local album).
 */
class TimeLineVideoBean {
    var name: String = ""
    var createTime: Long = 0
    var endTime: Long = 0
    var cameraType: Int = 0
    var fileType: Int = 0
    var size: Long = 0
    var downloadProgress: Int = 0
}
