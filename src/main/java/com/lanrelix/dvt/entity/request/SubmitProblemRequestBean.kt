/*
 * Data holder for a problem report: type, content, file URL and optional contact.
 */
package com.lanrelix.dvt.entity.request

data class SubmitProblemRequestBean(
    val problemType: String,
    val problemContent: String,
    val fileUrl: String,
    val contactWay: String = ""
)
