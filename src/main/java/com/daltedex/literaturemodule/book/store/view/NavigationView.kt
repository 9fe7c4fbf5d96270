/*
 * Shows a row of four store entries and sends each tap to its own page after recording a click
 * statistic. Three entries navigate at once through intent helpers. The casual entry instead
 * fetches a random book on an IO thread, keeps only responses with recommended books and adds a
 * RandomBookFragment on the main thread. Every random-book subscription is held in one
 * CompositeDisposable that is cleared when the view leaves the window, so a reply arriving later
 * adds no fragment.
 */
package com.daltedex.literaturemodule.book.store.view

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.random.RandomBookFragment
import com.daltedex.literaturemodule.book.random.RandomBookResponse
import com.daltedex.literaturemodule.book.random.RandomBookResult
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.global.IntentHelper

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

class NavigationView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View.OnClickListener {

    lateinit var sortItem: RelativeLayout
    lateinit var rankingItem: RelativeLayout
    lateinit var casualItem: RelativeLayout
    lateinit var jingxuanItem: RelativeLayout

    /**
     * Filled in onSubscribe and emptied in onDetachedFromWindow; clear() disposes the held
     * subscriptions but leaves the container usable, so later taps still work.
     */
    private val casualDisposables = CompositeDisposable()

    init {
        // Inflating with this view as root adds the layout's children here, which the lookups
        // below need.
        View.inflate(context, R.layout.holder_store_navigation, this)

        sortItem = findViewById(R.id.holder_store_navigation_sort)
        sortItem.setOnClickListener(this)
        rankingItem = findViewById(R.id.holder_store_navigation_ranking)
        rankingItem.setOnClickListener(this)
        casualItem = findViewById(R.id.holder_store_navigation_casual)
        casualItem.setOnClickListener(this)
        jingxuanItem = findViewById(R.id.holder_store_navigation_jingxuan)
        jingxuanItem.setOnClickListener(this)
    }

    /**
     * Each tap starts its own request, and each result that passes the filter adds a fragment.
     */
    private fun onCasual(){
        NetHandler.getInst().fetchRandomBook()
                // keep only responses that carry recommended books
                .filter(Predicate<RandomBookResponse> {
                    // The safe call makes a null result and a null list both fail the filter, so
                    // nothing reaches onNext.
                    !it.result?.randomRecommendedBookInfo.isNullOrEmpty()
                })
                .map(Function<RandomBookResponse, RandomBookResult> {
                    it.result
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Observer<RandomBookResult> {

                            override fun onSubscribe(d: Disposable) {
                                casualDisposables.add(d)
                            }

                            override fun onNext(result: RandomBookResult) {
                                onCasume(result)
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {
                            }
                        }
                )
    }

    /**
     * Requires the view's context to be a FragmentActivity. commitAllowingStateLoss lets the add
     * go through even after the activity has saved its state, where commit() would throw.
     */
    private fun onCasume(result: RandomBookResult){
        (this.context as FragmentActivity).supportFragmentManager.beginTransaction().add(RandomBookFragment.newInstance(result), RandomBookFragment::class.java.simpleName).commitAllowingStateLoss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        casualDisposables.clear()
    }


    /**
     * Dispatches on the clicked view's id, and each branch records under path "path_new_store"
     * with its own key before navigating.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.holder_store_navigation_sort -> {
                Stat.record("path_new_store", "key_category", "click")
                IntentUtils.startPageIntent(2)
            }

            R.id.holder_store_navigation_ranking -> {
                Stat.record("path_new_store", "key_rank", "click")
                IntentHelper.toStoreRank(v.context)
            }

            R.id.holder_store_navigation_jingxuan -> {
                Stat.record("path_new_store", "key_select", "click")
                IntentHelper.toChoice(v.context)
            }

            R.id.holder_store_navigation_casual -> {
                Stat.record("path_new_store", "key_casual", "click")
                onCasual()
            }
        }
    }
}
