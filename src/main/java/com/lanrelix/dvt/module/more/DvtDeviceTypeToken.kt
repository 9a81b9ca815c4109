package com.lanrelix.dvt.module.more

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.entity.DvtDeviceEntity

/**
 * Device info TypeToken
 */
class DvtDeviceTypeToken : TypeToken<DvtDeviceEntity>() {}
