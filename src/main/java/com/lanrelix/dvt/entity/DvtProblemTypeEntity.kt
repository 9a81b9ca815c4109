/*
 * Holds one problem type as a serializable dictionary label and value pair.
 */
package com.lanrelix.dvt.entity

import java.io.Serializable

class DvtProblemTypeEntity : Serializable {
    var dictLabel = ""
    var dictValue = ""
}
