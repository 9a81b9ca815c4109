/*
 * Gson type token for parsing JSON into a DvtDeviceEntity.
 */
package com.lanrelix.dvt.module.main

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.entity.DvtDeviceEntity

class DeviceEntityTypeToken : TypeToken<DvtDeviceEntity>()
