/*
 * Gson type token that captures DvtDeviceEntity so JSON can be deserialized into it.
 */
package com.lanrelix.dvt.module.main

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.entity.DvtDeviceEntity

class DestroyDeviceTypeToken : TypeToken<DvtDeviceEntity>()
