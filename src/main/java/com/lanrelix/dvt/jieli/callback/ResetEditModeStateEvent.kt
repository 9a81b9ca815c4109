package com.lanrelix.dvt.jieli.callback

/**
 * Description: 重置编辑模式状态
 */
class ResetEditModeStateEvent(val isResetMode:Boolean):EditModeEvent(isResetMode) {
}
