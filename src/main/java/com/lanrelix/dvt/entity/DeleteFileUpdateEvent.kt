/*
 * Event reporting a list of file names together with a code.
 */
package com.lanrelix.dvt.entity

/**
 * code is copied into BaseEvent's eventType only at construction, so reassigning code later leaves
 * eventType unchanged.
 */
data class DeleteFileUpdateEvent(var fileNames: List<String>, var code: Int) : BaseEvent(code)
