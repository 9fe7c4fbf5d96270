/*
 * Shows the curated book list screen. initView sets up the title bar and a linear RecyclerView
 * backed by a ChoiceAdapter. initData shows a loading fragment in the container and asks the
 * presenter to fetch. On success each handpicked entry is wrapped as a Choice item, the container
 * is hidden and the adapter is refilled. On failure an error fragment replaces the container's
 * content, and its retry runs initData again.
 */
package com.daltedex.literaturemodule.book.store.choice

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout

import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.contract.ChoiceContract
import com.daltedex.literaturemodule.book.store.presenter.ChoicePresenter
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil

class ChoiceActivity:BaseMvpFragmentActivity<ChoiceContract.IPresenter>(),ChoiceContract.IView,RetryListener{

    private var mRecyclerView: RecyclerView? = null
    var mContainer: FrameLayout? = null
    var mAdapter: ChoiceAdapter? = null
    private var titleContainer: TitleBar? = null

    override fun getLayoutId(): Int {
        return R.layout.act_choice
    }

    override fun initData() {
        // Making the container visible shows the loading fragment placed in it, and it stays
        // visible until a successful fetch hides it.
        mContainer?.visibility  = View.VISIBLE
        FragmentUtil.replaceFragment(supportFragmentManager,R.id.container,LoadingFragment.newInstance())
        presenter?.fetchChoice()
    }

    override fun initView() {
        titleContainer = findViewById(R.id.titlebarWhite)
        titleContainer?.let {
            it.setTitle("精选书单")
            it.setTitleBold()
            it.setTitleSize(18)
            it.setTitleColor(it.resources.getColor(R.color.main_text_color))
            it.setLineVisibility(View.GONE)
            it.setLeftImageVisiable(true)
            it.setUpLeftImage(object : TitleBar.OnLeftClick {
                override fun onLeftClick(): Boolean {
                    finish()
                    return false
                }

            })
        }


        mRecyclerView = findViewById(R.id.recycler)
        mContainer = findViewById(R.id.container)
        mRecyclerView?.setHasFixedSize(false)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mAdapter = ChoiceAdapter()
        mRecyclerView?.adapter = mAdapter
    }

    override fun registerPresenter(): Class<out ChoiceContract.IPresenter> {
        return ChoicePresenter::class.java
    }

    override fun showError(errMes: String) {
        ToastUtil.show(errMes)
    }

    override fun onFetchChoiceSuccess(choice: ChoiceBean) {
        // Presenter callbacks can arrive after the user has left, so a finishing activity skips
        // all view and fragment changes.
        if(isFinishing) return
        // A null handpickInfo leaves the loading view in place and the list untouched.
        val list = choice.handpickInfo ?: return
        val dataWrapperList:MutableList<DataWrapper> = mutableListOf()
        list.forEach{
            dataWrapperList.add(DataWrapper(it,DataWrapperKind.Choice))
        }
        mRecyclerView?.visibility = View.VISIBLE
        mContainer?.visibility = View.GONE
        mAdapter?.updateData(dataWrapperList)
    }

    override fun fetchFail() {
        if(isFinishing) return
        mContainer?.visibility  = View.VISIBLE
        // Passing this as the RetryListener lets the error page call retry(), which restarts the
        // loading cycle through initData.
        FragmentUtil.replaceFragment(supportFragmentManager,R.id.container,ErrorFragment.newInstance(this))
    }

    override fun retry() {
        initData()
    }
}
