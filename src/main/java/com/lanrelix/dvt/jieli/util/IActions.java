/*
 * Shared string constants, mostly broadcast action names, with a few KEY_ names used alongside
 * them. Each ACTION_ value is ACTION_PREFIX followed by a short suffix; the KEY_ values are plain
 * names without the prefix.
 */
package com.lanrelix.dvt.jieli.util;

public interface IActions {
    /**
     * For example, ACTION_TF_STATUS is this prefix followed by "tf_status". Changing the prefix
     * renames every action at once.
     */
    String ACTION_PREFIX = "com.jieli.dv.running2_";
    /*连接连接出错*/
    String ACTION_CONNECTION_TIMEOUT   = ACTION_PREFIX + "connection_timeout";
    /*小智互联界面退出*/
    String ACTION_YZ_EXIT_MODEL       = ACTION_PREFIX + "yz_exit_model";
    /*小智互联设置界面退出*/
    String ACTION_YZ_EXIT_SET_MODEL   = ACTION_PREFIX + "yz_exit_set_model";
    /*小智互联回播界面退出*/
    String ACTION_YZ_EXIT_PLAYBACK_MODEL = ACTION_PREFIX + "yz_exit_playback_model";
    /*连接中心控制服务成功*/
    String ACTION_CTP_CONNECTED        = ACTION_PREFIX + "ctp_connected";
    /*心跳超时*/
    String ACTION_HEARTBEAT_TIMEOUT    = ACTION_PREFIX + "heartbeat_timeout";
    /*语言切换*/
    String ACTION_LANGUAAGE_CHANGE        = ACTION_PREFIX + "language_change";
    /*格式化tf卡*/
    String ACTION_FORMAT_TF_CARD          = ACTION_PREFIX + "format_sdcard";
    /*切换联网sim卡*/
    String ACTION_ACCOUT_CHANGE           = ACTION_PREFIX + "account_change";
    /**
     * 设备文件列表是否曾被更新过
     */
    String ACTION_DEVICE_FILE_UPDATED = ACTION_PREFIX + "device_file_updated";
    String ACTION_DEVICE_FILE_JSON_UPDATED = ACTION_PREFIX + "device_file_json_updated";

    String ACTION_DEV_ACCESS = ACTION_PREFIX + "dev_access";
    String KEY_ALLOW_ACCESS = "allow_access";
    /**
     * 程序伪初始化完成的广播
     */
    String ACTION_DEVICE_IS_READY = ACTION_PREFIX + "device_is_ready";

    /**
     * Like the other KEY_ constants, this has no prefix, so it can collide only with other key
     * names, not with the actions.
     */
    String KEY_COMMAND_TOPIC = "command_topic";

    /**
     * TF卡状态变化
     */
    String ACTION_TF_STATUS = ACTION_PREFIX + "tf_status";
    String KEY_TF_STATUS = "tf_status";//TF卡状态
}
