package com.lanrelix.dvt.jieli.util;

/**
 * 录像文件类型
 */
public final class RecordFileType {
    /**
     * 无效的
     */
    public static final int INVALID = 0X00;
    /**
     * 普通录像
     */
    public static final int NORMAL = 0X01;
    /**
     * 紧急录像
     */
    public static final int EMERGENCY = 0X02;
    /**
     * 延时录像
     */
    public static final int LATENCY = 0X03;
}
