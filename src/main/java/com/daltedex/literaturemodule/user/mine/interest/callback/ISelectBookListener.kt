package com.daltedex.literaturemodule.user.mine.interest.callback

/**
 * A category tag was chosen (isSelect true) or dropped.
 */
interface ISelectBookListener {
    fun onSelect(classId: Int, isSelect: Boolean)
}
