package com.lanrelix.dvt.entity

import java.io.Serializable

/**
 * @Description : 引导页数据
 */
data class GuideEntity(
    val id :String,
    val imgUrl :String,
    val name :String,
    val sort :Int,
    val title :String,
): Serializable
