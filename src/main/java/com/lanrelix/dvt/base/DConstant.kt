package com.lanrelix.dvt.base

import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.entity.DvtProEnum

object DConstant {

    /**
     * Each fixed device IP maps to a vendor proName. The list is mutable and shared by everything
     * that reads DConstant.
     */
    val DEVICE_LIST = mutableListOf(
        // The JL device's address; the setting dvt.jl.ip points it elsewhere (a stand-in on loopback).
        DvtDeviceEntity(System.getProperty("dvt.jl.ip") ?: "192.168.1.1").apply {
            proName = DvtProEnum.JIELI.proName
        },
        DvtDeviceEntity("192.168.169.1").apply {
            proName = DvtProEnum.YIZHI.proName
        }
    )
    val LOCAL_ROOT_PATH = "dvt"
    val LOCAL_SNAP_ROOT = "snap"

    val LOCAL_CONVERTER_ROOT = "converter"
}
