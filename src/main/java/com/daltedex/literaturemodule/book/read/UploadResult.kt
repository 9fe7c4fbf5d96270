package com.daltedex.literaturemodule.book.read

/**
 * Result of /firefly/read_record/upload; callers only need the call to succeed.
 */
class UploadResult
