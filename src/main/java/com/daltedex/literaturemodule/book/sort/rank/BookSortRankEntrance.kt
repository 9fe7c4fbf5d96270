/*
 * Carries a classification id and its display name to BookSortRankActivity as a serializable
 * intent extra.
 */
package com.daltedex.literaturemodule.book.sort.rank

import java.io.Serializable

class BookSortRankEntrance(var classificationId: Int, var sort: String): Serializable {

    override fun toString(): String {
        // For example, id 5 and sort "Poetry" give BookSortRankEntrance{classificationId=5,
        // sort='Poetry'}.
        return "BookSortRankEntrance{" +
                "classificationId=" + classificationId +
                ", sort='" + sort + '\''.toString() +
                '}'.toString()
    }
}
