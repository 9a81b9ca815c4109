/*
 * Gathers the fixed strings for talking to the camera device and sorting its files: stream and
 * playback addresses, file type and lock tags, setting command keys and camera suffixes. Three
 * helpers map a file name's suffix to a label, an index and a folder, each checking front, then
 * rear, and otherwise inner.
 */
package com.lanrelix.dvt.yz.base

import com.kailong.dvt.R
import com.lanrelix.dvt.api.NetClient
import com.fenvoza.zbasemodule.utils.UIUtils

object YZConstant {
    // The device's addresses go through the app's address setting (NetClient.mapUrl).
    val RTSP_REALTIME_ADDRESS: String get() = NetClient.mapUrl("rtsp://192.168.169.1:554")
    /**
     * Both addresses are getters, not stored values, so they are mapped again on every read.
     */
    val PLAYBACK_PRE_ADDRESS: String get() = NetClient.mapUrl("http://192.168.169.1:80")

    val YZ_FILE_TYPE_IMAGE = "1"
    val YZ_FILE_TYPE_VIDEO = "2"

    /**
     * The lock tag appears in both cases, for names that carry either form.
     */
    val YZ_FILE_EMR_TAG = "_LOCK"
    val YZ_FILE_EMR_TAG_LOW ="_lock"

    val YZ_FILE_TYPE_LOOP: String = "loop"
    val YZ_FILE_TYPE_EMR: String = "emr"
    val YZ_FILE_TYPE_PARK: String = "park"
    val YZ_FILE_TYPE_EVENT: String = "event"


    val YZ_COMMAND_MIC: String = "mic"
    val YZ_COMMAND_SWITCH_CAMERA: String = "switchcam"
    val YZ_COMMAND_OSD: String = "osd"
    val YZ_COMMAND_BOOT_SOUND: String = "boot_sound"
    val YZ_COMMAND_PARK_GSR_SENSITIVITY: String = "gsr_sensitivity"
    val YZ_COMMAND_LIGHT_FRE: String = "light_fre"
    val YZ_COMMAND_PARKING_MONITOR: String = "park_gsr_sensitivity"
    val YZ_COMMAND_KEY_TONE: String = "key_tone"
    val YZ_COMMAND_REC_RESOLUTION: String = "rec_resolution"
    val YZ_COMMAND_TIMEPLATE_RATE: String = "timelapse_rate"
    val YZ_COMMAND_SWITH_CAM: String = "switchcam"
    val YZ_COMMAND_REC_SPLIT_DURATION:String = "rec_split_duration"
    val YZ_COMMAND_SPEAKER:String = "speaker"


    val YZ_FILE_CAMERA_F = "_F"
    val YZ_FILE_CAMERA_I = "_I"
    val YZ_FILE_CAMERA_B = "_B"

    /**
     * Both checks ignore case and front is tested before rear, so 'clip_b_f.mp4' is front; a name
     * with neither suffix, whether it has '_I' or not, gets the inner label.
     */
    fun getFileCameraText(name: String): String {

        return if (name.contains(YZ_FILE_CAMERA_F,true)) {
            UIUtils.getString(R.string.front)
        } else if (name.contains(YZ_FILE_CAMERA_B,true)) {
            UIUtils.getString(R.string.rear)
        } else {
            UIUtils.getString(R.string.inner)
        }

    }

    /**
     * Uses the same order as the label helper: 0 is front, 1 is rear, 2 is anything else.
     */
    fun getFileCameraType(name: String): Int {
        return if (name.contains(YZ_FILE_CAMERA_F,true)) {
            0
        } else if (name.contains(YZ_FILE_CAMERA_B,true)) {
            1
        } else {
            2
        }

    }


    /**
     * Picks the media folder name in the same front, rear, other order.
     */
    fun getFileCameraDir(name: String): String {
        return if (name.contains(YZ_FILE_CAMERA_F,true)) {
            "FMedia"
        } else if (name.contains(YZ_FILE_CAMERA_B,true)) {
            "RMedia"
        } else {
            "IMedia"
        }
    }

    val YZ_DIR ="yzdir"
    val YZ_REC = "rec"
}
