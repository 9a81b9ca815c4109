/*
 * Gson TypeToken that carries the generic type MutableList<YZFileInfoBean> for deserialization.
 */
package com.lanrelix.dvt.yz.vmodel

import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.yz.entity.YZFileInfoBean

class AddVideoCacheToLocalListType : TypeToken<MutableList<YZFileInfoBean>>()
