package com.daltedex.literaturemodule.user.mine.interest.bean

import java.io.Serializable

/**
 * Passed as the serializable "entrance" extra; from 2 is the user's own visit (store, push), any
 * other value the first-run guide.
 */
class ReadInterestEntrance(var from: Int) : Serializable {

    override fun toString(): String {
        return "ReadInterestEntrance{from=$from}"
    }
}
