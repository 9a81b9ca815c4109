package com.lanrelix.dvt.jieli.callback

/**
 * Description:编辑模式状态
 */
class EditModeStateEvent(val isEditMode:Boolean,val targetType:String):EditModeEvent(isEditMode) {
}
