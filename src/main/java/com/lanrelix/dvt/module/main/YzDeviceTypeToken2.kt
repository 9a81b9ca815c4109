/*
 * Gson type token for deserializing JSON into a DvtDeviceEntity.
 */
package com.lanrelix.dvt.module.main

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.entity.DvtDeviceEntity

class YzDeviceTypeToken2 : TypeToken<DvtDeviceEntity>()
