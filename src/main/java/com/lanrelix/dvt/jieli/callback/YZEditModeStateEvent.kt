package com.lanrelix.dvt.jieli.callback

/**
 * Description: YZEditModeState
 */
class YZEditModeStateEvent(val isEditMode:Boolean):EditModeEvent(isEditMode) {
}
