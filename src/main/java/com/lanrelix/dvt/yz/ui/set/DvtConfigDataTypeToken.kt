/*
 * Subclassing Gson's TypeToken captures DvtConfigDataEntity as a runtime type for JSON parsing.
 */
package com.lanrelix.dvt.yz.ui.set

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.entity.DvtConfigDataEntity

class DvtConfigDataTypeToken : TypeToken<DvtConfigDataEntity>() {
}
