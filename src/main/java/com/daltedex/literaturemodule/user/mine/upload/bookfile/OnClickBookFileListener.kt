package com.daltedex.literaturemodule.user.mine.upload.bookfile

interface OnClickBookFileListener {
    fun onSelectBookFile(file: FileBean)
}
