/*
 * Holds the fixed endpoint strings the app requests, as compile-time constants built by string
 * templates. The first group hangs off a remote HTTPS base host and covers agreements, a
 * problem-type dictionary, feedback, uploads, a swiper list, app version and recorder config. The
 * second group hangs off a plain-HTTP LAN address and covers device paths for files, recording,
 * snapshots, playback, parameters, SD card, reset, time and thumbnails. Changing either base host
 * changes every constant built from it.
 */
package com.lanrelix.dvt.api

object RequestUrls {

    /**
     * The base ends in a slash, so each derived path is appended without a leading slash.
     */
    const val DVT_BASE_HOST = "https://app.vendor.example/prod-api/"

    const val DVT_SERVICE_AGREEMENT = "${DVT_BASE_HOST}api/configKey/service_agreement"
    const val DVT_PRIVACY_AGREEMENT = "${DVT_BASE_HOST}api/configKey/privacy_agreement"
    const val DVT_WITH_REGARD = "${DVT_BASE_HOST}api/configKey/with_regard"
    const val DVT_USE_TIP = "${DVT_BASE_HOST}api/configKey/use_tip"
    const val DVT_PROBLEM_TYPE = "${DVT_BASE_HOST}api/dict/problem_type"
    const val DVT_SUBMIT_PROBLEM = "${DVT_BASE_HOST}api/addProblemFeedback"
    const val DVT_POST_FILE = "${DVT_BASE_HOST}api/upload"
    /**
     * Does not use DVT_BASE_HOST, so changing that base host leaves this endpoint unchanged.
     */
    const val DVT_UPLOAD_REPORT = "https://www.vendor.example/ashx/appreport.ashx"
    const val DVT_FLASH = "${DVT_BASE_HOST}api/swiperList"
    const val DVT_APP_VERSION = "${DVT_BASE_HOST}api/appVersion"

    const val DVT_RECORD_CONFIG = "${DVT_BASE_HOST}api/getRecorderConfig"


    /**
     * DConstant's device list uses this same address for its second device.
     */
    const val YZ_BASE_HOST = "http://192.168.169.1/"

    /**
     * Equals the base host with no path, so a download URL needs the file path appended to it.
     */
    const val YZ_DOWNLOAD_FILE = "${YZ_BASE_HOST}"
    const val YZ_FILE_LIST = "${YZ_BASE_HOST}app/getfilelist"
    const val YZ_DEL_FILE = "${YZ_BASE_HOST}app/deletefile"
    const val YZ_CAPABILITY = "${YZ_BASE_HOST}app/capability"
    /**
     * Same endpoint as YZ_CONFIG_NOW but with the rec query fixed in the string.
     */
    const val YZ_HEART_LINK = "${YZ_BASE_HOST}app/getparamvalue?param=rec"
    const val YZ_ENTER_RECORDER = "${YZ_BASE_HOST}app/enterrecorder"
    const val YZ_EXIT_RECORDER = "${YZ_BASE_HOST}app/exitrecorder"
    const val YZ_SNAPSHOT = "${YZ_BASE_HOST}app/snapshot"
    const val YZ_PLAYBACK = "${YZ_BASE_HOST}app/playback"
    const val YZ_REC_DURATION = "${YZ_BASE_HOST}app/getrecduration"
    /**
     * Carries no query here, unlike YZ_HEART_LINK, so parameters must be added to it.
     */
    const val YZ_CONFIG_NOW = "${YZ_BASE_HOST}app/getparamvalue"
    const val YZ_CONFIG_SET = "${YZ_BASE_HOST}app/setparamvalue"
    const val YZ_SD_INFO = "${YZ_BASE_HOST}app/getsdinfo"
    const val YZ_SD_FORMAT = "${YZ_BASE_HOST}app/sdformat"
    const val YZ_ALL_CONFIG = "${YZ_BASE_HOST}app/getparamitems"
    const val YZ_DEVICE_INFO = "${YZ_BASE_HOST}app/getdeviceattr"
    const val YZ_MENU_SETTING = "${YZ_BASE_HOST}app/setting"
    const val YZ_RESET = "${YZ_BASE_HOST}app/reset"
    const val YZ_SET_TIME = "${YZ_BASE_HOST}app/setsystime"
    const val YZ_THUMBNAIL = "${YZ_BASE_HOST}app/getthumbnail"
}
