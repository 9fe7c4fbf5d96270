/*
 * Loads the book-store home page by page and turns each page's sections into one flat list of list
 * items before the view receives it. It also loads a separate batch of swap-in books. pageNum and
 * listSize persist across calls: pageNum chooses the next page to request, and listSize offsets
 * item positions so each page continues the numbering from earlier pages.
 */
package com.daltedex.literaturemodule.book.store.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.literaturemodule.book.store.contract.StoreContainerContract
import com.daltedex.literaturemodule.book.store.model.StoreContainerModel
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean
import com.daltedex.literaturemodule.data.net.module.store2.StoreBook

class StoreContainerPresenter : BaseMvpPresenter<StoreContainerContract.IView, StoreContainerContract.IModel>()
        , StoreContainerContract.IPresenter {

    /**
     * Page that the next fetchStore call requests. It starts at 1 and rises by one for each page
     * delivered to the view.
     */
    var pageNum = 1
    /**
     * Running count of sections already converted, used as the position offset for the next page.
     */
    private var listSize = 0

    override fun registerModel(): Class<out StoreContainerContract.IModel> {
        return StoreContainerModel::class.java
    }

    // Flattens the sections into list items; type 8 sections become a title item followed by their books
    private fun convert(list: List<BookCityBean>): List<BookCityBean> {
        val temp = mutableListOf<BookCityBean>()
        val result = mutableListOf<BookCityBean>()
        list.forEach {
            // When this stored flag is true, type 3 sections are dropped. The flag is read again
            // for every section.
            val has = SPUtil.inst!!.getBoolean("set_reading_tastes", false)
            if (it.type == 3 && has) {

            } else {
                result.add(it)
            }
        }
        result.forEachIndexed { index, bean ->
            val position = index + listSize
            when (bean.type) {
                8 -> {
                    val titleBean = BookCityBean().apply {
                        this.type = 9
                        this.realType = bean.type
                        this.title = bean.title
                        this.position = position
                    }

                    temp.add(titleBean)
                    convertBlockBooks(bean.maxSixInfo, temp, bean.type, position)
                }
                // Type 10 sections contribute only their books, with no title item.
                10 -> {
                    convertBlockBooks(list = bean.moreInfo.blockBooks, temp = temp, realType = bean.type, position = position)
                }
                else -> {
                    bean.realType = bean.type
                    bean.position = position
                    temp.add(bean)
                }
            }
        }
        // Grows by the unfiltered input count, so sections dropped above still advance the
        // positions of later pages.
        listSize += list.size
        return temp
    }

    private fun convertBlockBooks(list: List<StoreBook>?, temp: MutableList<BookCityBean>, realType: Int, position: Int) {
        // A null book list adds nothing.
        list?.forEach { storeBook ->
            val notice = BookCityBean().apply {
                this.type = 10
                this.storeBook = storeBook
                this.realType = realType
                this.position = position
            }
            temp.add(notice)
        }
    }

    override fun fetchStore() {
        getModel().fetchStore(pageNum)
                .map {
                    it.allSectionInfo = convert(it.allSectionInfo)
                    it
                }
                .compose(RxUtils.bindToLifecycle(getView()))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx { }
                    onNextEx {
                        // Advanced only on success, so after an error the next call requests the
                        // same page again.
                        pageNum++
                        getView().onFetchStoreSuccess(it)
                    }
                    onErrorEx { getView().onFetchStoreFailure() }
                }

    }


    override fun onCasual() {
        getModel().onCasual()
                .filter { it.changeBooks.isNullOrEmpty().not() }
                .compose(RxUtils.bindToLifecycle(getView()))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx { }
                    onNextEx {
                        getView().onFetchCasualSuccess(it)
                    }
                    // Errors here reuse the store page's failure callback.
                    onErrorEx { getView().onFetchStoreFailure() }
                }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

}
