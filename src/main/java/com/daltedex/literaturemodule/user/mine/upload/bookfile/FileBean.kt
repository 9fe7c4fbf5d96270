package com.daltedex.literaturemodule.user.mine.upload.bookfile

/**
 * A book file on the device.
 */
class FileBean(var name: String, var path: String = "")
