/*
 * Carries the landing target of a push notification (book, book list, name and URL) so it can be
 * filled from JSON and passed through a Parcel. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them. The equality and hashing it declares compare all four
 * strings.
 */
package com.daltedex.literature.officialpush

import android.os.Parcel
import android.os.Parcelable

data class NotificationAction(
        val bookId: String = "",
        val bookListId: String = "",
        val bookName: String = "",
        val url: String = ""
) : Parcelable {
    /**
     * Reads bookId, bookListId, bookName and url in the same order writeToParcel writes them;
     * reordering either side silently swaps field values.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    /**
     * Produces a brace-wrapped, one-field-per-line dump, with url listed first, for logging.
     */
    override fun toString(): String {
        return """
{
url= $url
bookId= $bookId
bookListId= $bookListId
bookName= $bookName
}
        """.trimIndent()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bookId)
        writeString(bookListId)
        writeString(bookName)
        writeString(url)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationAction) return false
        if (bookId != other.bookId) return false
        if (bookListId != other.bookListId) return false
        if (bookName != other.bookName) return false
        if (url != other.url) return false
        return true
    }

    /**
     * Combines the field hashes with the usual 31 multiplier in declaration order, so objects that
     * are equal by equals hash alike.
     */
    override fun hashCode(): Int {
        var result = bookId.hashCode()
        result = 31 * result + bookListId.hashCode()
        result = 31 * result + bookName.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationAction> = object : Parcelable.Creator<NotificationAction> {
            override fun createFromParcel(source: Parcel): NotificationAction = NotificationAction(source)
            override fun newArray(size: Int): Array<NotificationAction?> = arrayOfNulls(size)
        }
    }
}
