/*
 * Gson type token that captures DvtDeviceEntity, the same type as YzDeviceTypeToken2.
 */
package com.lanrelix.dvt.module.main

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.entity.DvtDeviceEntity

class YzDeviceTypeToken : TypeToken<DvtDeviceEntity>()
