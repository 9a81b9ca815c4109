package com.lanrelix.dvt.jieli.callback

/**
 * Description: 编辑模式是否禁用
 */
class EditEnableStateEvent(val isEnable:Boolean):EditModeEvent(isEnable) {
}
