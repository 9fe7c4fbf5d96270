package com.daltedex.literaturemodule.book.read

/**
 * One reading position sent to /firefly/read_record/upload; Gson writes the field names as keys.
 */
class RecordUpload(var bookId: Long, var chapterId: Long, var chapterName: String?, var byteLength: Int)
