package com.lanrelix.dvt.module.more

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.entity.DvtConfigDataEntity

/**
 * Gson 反序列化 DvtConfigDataEntity 时使用的类型标记
 */
class DvtConfigDataTypeToken : TypeToken<DvtConfigDataEntity>()
