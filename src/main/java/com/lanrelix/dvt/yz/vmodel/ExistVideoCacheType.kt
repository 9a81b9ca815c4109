/*
 * Gson TypeToken that keeps the full MutableList<YZFileInfoBean> type available for parsing JSON.
 */
package com.lanrelix.dvt.yz.vmodel

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.yz.entity.YZFileInfoBean

class ExistVideoCacheType  : TypeToken<MutableList<YZFileInfoBean>>()
