/*
 * Observer function for a nullable DvtConfigEntity; its invoke ignores the value.
 */
package com.lanrelix.dvt.module.more

import com.lanrelix.dvt.entity.DvtConfigEntity

object ConfigEntityObserver : (DvtConfigEntity?) -> Unit {
    override fun invoke(entity: DvtConfigEntity?) {

    }

}
