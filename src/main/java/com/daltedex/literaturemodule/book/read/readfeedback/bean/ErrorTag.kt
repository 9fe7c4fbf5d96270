package com.daltedex.literaturemodule.book.read.readfeedback.bean

/**
 * One error category of the read feedback page and whether it is ticked.
 */
class ErrorTag {
    var name: String? = null
    var check: Boolean = false
}
