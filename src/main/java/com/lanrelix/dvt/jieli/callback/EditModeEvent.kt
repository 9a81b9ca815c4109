package com.lanrelix.dvt.jieli.callback

/**
 * Description: 编辑模式事件基类
 */
open class EditModeEvent(val enable:Boolean)
