package com.daltedex.literaturemodule.user.mine.upload

import java.io.Serializable

/**
 * Passed as the serializable "entrance" extra; title is the uploaded book's name.
 */
class UploadCompleteEntrance(var title: String?) : Serializable {

    override fun toString(): String {
        return "UploadCompleteEntrance{title=$title}"
    }
}
