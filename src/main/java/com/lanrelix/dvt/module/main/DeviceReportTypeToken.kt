/*
 * Gson type token that captures a list of DvtDeviceEntity, for deserializing JSON arrays.
 */
package com.lanrelix.dvt.module.main

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.entity.DvtDeviceEntity

import java.util.List

class DeviceReportTypeToken : TypeToken<List<DvtDeviceEntity>>()
