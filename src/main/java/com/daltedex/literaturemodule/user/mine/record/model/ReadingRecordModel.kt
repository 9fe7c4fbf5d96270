/*
 * Backs the reading-record contract with network calls. Each method builds a MineService from the
 * shared Retrofit instance, passes the stored auth token, and maps the response through
 * HttpResultFunc. The results are Observables built from Retrofit calls, so no request is sent
 * until something subscribes.
 */
package com.daltedex.literaturemodule.user.mine.record.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.book.read.RecordUpload
import com.daltedex.literaturemodule.book.read.UploadResult
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordResult
import com.daltedex.literaturemodule.user.mine.record.contract.ReadingRecordContract
import com.daltedex.literaturemodule.user.mine.service.MineService
import com.google.gson.Gson

import io.reactivex.Observable

import okhttp3.MultipartBody

class ReadingRecordModel : BaseModel(), ReadingRecordContract.IModel {

    /**
     * This creates a new service proxy on each call, and the lock only serializes that creation.
     */
    @Synchronized
    fun getService() : MineService = RetrofitHolder.mRetrofit.create(MineService::class.java)

    override fun fetchReadingRecord(): Observable<ReadRecordResult> {
        // The token is read each time a request is built, so a change of login applies to the next
        // call.
        return getService().fetchReadRecord(SPUtil.inst.authToken).map(HttpResultFunc())
    }

    override fun removeReadingRecord(bookId: Long, all: Boolean): Observable<ReadRecordResult> {
        // When all is true the clear-all endpoint is used and bookId plays no part.
        return if (all) {
            getService().removeAllReadRecord(SPUtil.inst.authToken).map(HttpResultFunc())
        } else {
            getService().removeSingleReadRecord(SPUtil.inst.authToken, bookId).map(HttpResultFunc())
        }
    }

    override fun uploadReadRecord(uploadList: MutableList<RecordUpload>): Observable<UploadResult> {
        // The whole list is serialized into one JSON array string and sent as a single multipart
        // form field named readRecord, and an empty list sends an empty array.
        val jsonString = Gson().toJsonTree(uploadList).asJsonArray.toString()
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM).addFormDataPart("readRecord",jsonString).build()
        return getService().uploadReadRecord(SPUtil.inst.authToken,body).map(HttpResultFunc())
    }
}
