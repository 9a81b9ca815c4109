package com.lanrelix.dvt.module.more

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.entity.DvtConfigEntity

/**
 *     desc   : Config TypeToken
 */
class DvtConfigTypeToken : TypeToken<DvtConfigEntity>() {}
