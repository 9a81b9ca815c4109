/*
 * Subclassing Gson's TypeToken captures DvtConfigEntity as a runtime type for JSON parsing.
 */
package com.lanrelix.dvt.yz.ui.set

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.entity.DvtConfigEntity

class DvtConfigTypeToken : TypeToken<DvtConfigEntity>() {
}
