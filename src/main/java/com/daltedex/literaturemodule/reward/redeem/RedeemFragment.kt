/*
 * Shows the points-redemption screen: a header with two featured awards and the user's points,
 * above a three-column grid of exchange rules, all fed by a RedeemConfigResult passed in the
 * arguments. newInstance stores the config, init reads it back, initView builds the list and
 * header, and initData hands the config to updateUI, which fills the header and the adapter.
 * Clicks open redeem dialogs on the host RedeemActivity; their callbacks update UserManager, show
 * a result dialog and call the host's reload through IRedeemCallback. The host context must
 * implement IRedeemCallback and IScrollChangeListener, and point changes arrive through a
 * UserManager listener held between onAttach and onDetach.
 */
package com.daltedex.literaturemodule.reward.redeem

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.library.app.AppManager
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResult
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangAwardChipInfo
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeAwardInfo
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResult
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.reward.adapter.ExchangeAdapter
import com.daltedex.literaturemodule.reward.dialog.RedeemDialogFragment
import com.daltedex.literaturemodule.reward.dialog.RedeemDialogPiecesFragment
import com.daltedex.literaturemodule.reward.dialog.RedeemSuccessDialogFragment
import com.daltedex.literaturemodule.reward.dialog.RewardDialogPiecesFragment
import com.daltedex.literaturemodule.reward.interfaces.IRedeemCallback
import com.daltedex.literaturemodule.reward.interfaces.IScrollChangeListener
import com.daltedex.literaturemodule.reward.welfare.WelfareCenterActivity
import com.daltedex.literaturemodule.user.account.User
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.ImageUtil

import java.util.regex.Matcher
import java.util.regex.Pattern

class RedeemFragment : BaseMvpFragment<UniversalContract.IPresenter>(),
        UniversalContract.IView {
    /**
     * Read from the host intent's "fromTag" extra in init, and -1 when the extra is absent. Only
     * the value 0 is tested, in goToReading, to decide which screens to close.
     */
    private var mFromTag = -1
    /**
     * Config passed through newInstance; only initData reads it, to hand it to updateUI.
     */
    private var mRedeemResult: RedeemConfigResult? = null
    /**
     * Config last rendered by updateUI. The click handlers and both redeem callbacks read it with
     * !!, so they rely on updateUI having run first.
     */
    var mResult:RedeemConfigResult ?= null
    private var mRedeemCallback: IRedeemCallback? = null
    /**
     * Starts empty in initView and only seeds the adapter; the rows shown later come from
     * updateUI's setNewData.
     */
    var exchangeRulesBean: List<ExchangeRulesBean>? = null
    var exchangeAdapter: ExchangeAdapter? = null
    var mRecycle: RecyclerView? = null
    private var headViewTitle: TextView? = null
    private var headViewSubtitle: TextView? = null
    private var headViewIconOne: ImageView? = null
    private var headViewIconTow: ImageView? = null
    var mItemFirstRedeem: TextView ?= null
    private var goSmokingPhone: Button? = null
    private var goSmokingPhoneRight: Button? = null
    private var itemHotTagOne: ImageView? = null
    private var itemTitle: TextView? = null
    private var itemTitleRight: TextView? = null
    private var itemPoints: TextView? = null

    private var itemPointsTips: TextView? = null
    private var itemPointsRight: TextView? = null
    private var mLoginBt: ImageView? = null
    private var mNoLoginBt: ImageView? = null
    private var mLoginView: FrameLayout? = null
    private var noLoginStateImage: ImageView? = null
    /**
     * This field and mCurrentPoints are found by the same id in the same header, so they refer to
     * one TextView. This one is used for visibility and mCurrentPoints for the text.
     */
    private var currentPoints: TextView? = null
    /**
     * Running sum of vertical scroll deltas since the list was set up, passed whole to the scroll
     * listener.
     */
    private var mScrollY = 0
    private var mCurrentPoints: TextView? = null

    private lateinit var mContext: Context
    private var mScrollChangeListener: IScrollChangeListener? = null

    companion object {
        /**
         * RxBus key under which the remaining rule list is posted after a new-user rule is
         * redeemed and removed.
         */
        const val RXBUS_KEY_REDEEM_RULE_LIST = "redeem_rule_list_change"

        @JvmStatic
        fun newInstance(redeemResult: RedeemConfigResult): RedeemFragment {
            val redeemFragment = RedeemFragment()
            val args = Bundle()
            args.putSerializable("param1", redeemResult)
            redeemFragment.setArguments(args)
            return redeemFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_redeem
    }

    /**
     * Needs the fragment to come from newInstance: the cast throws if "param1" holds another type,
     * and without arguments mRedeemResult stays null, which initData dereferences with !!.
     */
    override fun init(savedInstanceState: Bundle?) {
        arguments?.let {
            mRedeemResult = it.getSerializable("param1") as RedeemConfigResult
        }
        activity?.let {
            mFromTag = it.intent.getIntExtra("fromTag", -1)
        }
    }

    /**
     * Relies on init having read the arguments and on initView having built the adapter and header
     * views, which updateUI dereferences.
     */
    override fun initData() {
        updateUI(mRedeemResult!!)
    }

    /**
     * Creates the adapter over an empty list, inflates and attaches the header, then sets the
     * layout manager, spacing, scroll tracking and adapter. activity!! assumes the fragment is
     * attached.
     */
    override fun initView() {
        mContext = activity!!
        exchangeRulesBean = mutableListOf()
        var layoutManager = GridLayoutManager(context, 3)
        mRecycle = findViewById(R.id.exchange_recyclerView) as RecyclerView?
        exchangeAdapter = ExchangeAdapter(exchangeRulesBean!!)
        addHeaderView()
        mRecycle!!.layoutManager = layoutManager
        mRecycle!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect,
                                        view: View,
                                        parent: RecyclerView,
                                        state: RecyclerView.State) {
                // Position 0 is the header added in addHeaderView and gets no side insets. Grid
                // items are spaced by position % 3: positions 1, 4 and 7 get 20dp on the left, 2,
                // 5 and 8 get 10dp on each side, and 3, 6 and 9 get 20dp on the right. Every cell
                // gets 14dp below. NO_POSITION (-1) falls into the empty else branch, which sets
                // no side insets.
                var position: Int = parent.getChildAdapterPosition(view)

                if (position == 0) {
                    outRect.top = 0
                    outRect.bottom = DimenUtil.dp2px(14f)
                    outRect.left = 0
                    outRect.right = 0
                } else {
                    outRect.top = 0
                    outRect.bottom = DimenUtil.dp2px(14f)
                    when (position % 3) {
                        0 -> {
                            outRect.left = DimenUtil.dp2px(0f)
                            outRect.right = DimenUtil.dp2px(20f)
                        }
                        1 -> {
                            outRect.left = DimenUtil.dp2px(20f)
                            outRect.right = DimenUtil.dp2px(0f)
                        }
                        2 -> {
                            outRect.left = DimenUtil.dp2px(10f)
                            outRect.right = DimenUtil.dp2px(10f)
                        }
                        else -> {
                        }
                    }

                }


            }
        })

        mRecycle?.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView,
                                        dx: Int,
                                        dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy is the delta of this event only, so the sum is the offset from the start
                    // of the list. For example, scrolls of 30 then -10 report 20.
                    mScrollY += dy
                    mScrollChangeListener?.apply {
                        onScrollChange(mScrollY)
                    }

                }
            })
        }
        mRecycle!!.adapter = exchangeAdapter
        Stat.record("path_redeem", "key_redeem_all_user", "show")
    }

    /**
     * Inflates the header with no parent and binds its views into the fields. The fragment is set
     * as click listener for the two icons, the two award buttons and the two login buttons, whose
     * ids onViewClick handles. The header is then handed to the adapter, so
     * updateExchangePhoneInfo can fill these views later.
     */
    private fun addHeaderView() {
        var mHead = LayoutInflater.from(getContext())
                .inflate(R.layout.exchange_head_view, null)
        this.headViewTitle = mHead.findViewById(R.id.head_view_title)
        this.headViewSubtitle = mHead.findViewById(R.id.head_view_subtitle)
        this.headViewIconOne = mHead.findViewById(R.id.head_view_icon_one)
        this.headViewIconTow = mHead.findViewById(R.id.head_view_icon_tow)
        headViewIconOne?.setOnClickListener(this)
        headViewIconTow?.setOnClickListener(this)
        this.itemHotTagOne = mHead.findViewById(R.id.item_hot_tag)
        this.itemTitle = mHead.findViewById(R.id.item_title)
        this.itemTitleRight = mHead.findViewById(R.id.item_title_right)
        this.itemPoints = mHead.findViewById(R.id.item_points)

        this.itemPointsTips = mHead.findViewById(R.id.item_points_tips)
        this.mItemFirstRedeem = mHead.findViewById(R.id.item_first_redeem)

        this.itemPointsRight = mHead.findViewById(R.id.item_points_right)

        this.goSmokingPhone = mHead.findViewById(R.id.go_smoking_phone)
        this.goSmokingPhoneRight = mHead.findViewById(R.id.go_smoking_phone_right)

        this.goSmokingPhone?.setOnClickListener(this)
        this.goSmokingPhoneRight?.setOnClickListener(this)
        mLoginView = mHead.findViewById(R.id.welfare_login_view)
        noLoginStateImage = mHead.findViewById(R.id.no_login_state_img)
        currentPoints = mHead.findViewById(R.id.current_points)
        mLoginBt = mHead.findViewById(R.id.redeem_logined_bt)
        mLoginBt?.setOnClickListener(this)
        mNoLoginBt = mHead.findViewById(R.id.no_login_bt)
        mNoLoginBt?.setOnClickListener(this)
        mCurrentPoints = mHead.findViewById(R.id.current_points)
        exchangeAdapter!!.addHeaderView(mHead)
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Both casts throw ClassCastException unless the host implements IRedeemCallback and
        // IScrollChangeListener.
        mRedeemCallback = context as IRedeemCallback
        mScrollChangeListener = context as IScrollChangeListener
        // Registered here and removed in onDetach, so point updates reach the header only while
        // the fragment is attached.
        UserManager.addUserInfoListener(mUserInfoChangeListener)
    }

    override fun onDetach() {
        super.onDetach()
        UserManager.removeUserInfoListener(mUserInfoChangeListener)
    }

    private var mUserInfoChangeListener: UserManager.UserInfoListener =
            object : UserManager.UserInfoListener {

                // Skips updates while the activity is gone or finishing; otherwise shows the new
                // point total in the header.
                override fun change(userInfo: User) {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    mCurrentPoints?.apply {
                        text = userInfo.points.toString()
                    }

                }

            }


    /**
     * The logged-in and logged-out buttons open the welfare and login screens. The left award
     * opens the lottery. The right award checks login and the chip status before opening the
     * pieces dialog.
     */
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.redeem_logined_bt -> {
                IntentHelper.toWelfare(view.context)
            }
            R.id.no_login_bt -> {//登录
                IntentHelper.toLogin(view.context)
                Stat.record("path_redeem", "key_redeem_to_login", "click")
            }
            R.id.go_smoking_phone, R.id.head_view_icon_one -> {
                IntentHelper.toLottery(mContext)
                Stat.record("path_reward_v3", "key_redeem_lottery_huawei", "click")
            }
            R.id.go_smoking_phone_right, R.id.head_view_icon_tow -> {
                if (AccountUtil.isLogged()) {
                    // mResult is set by updateUI, and these !! require the last config to carry
                    // exchangeAwardInfo and its chip info.
                    val chipInfo = mResult!!.exchangeAwardInfo!!.exchangeAwardChipInfo!!
                    // Statuses 1 and 2 only show a toast, and 0 opens the pieces dialog on the
                    // RedeemActivity host, whose success reaches mCallbackPieces. Any other value
                    // does nothing here.
                    when (chipInfo.exchangeRewardStatus) {
                        1 -> {
                            ToastUtil.show("今日已兑换完成")
                        }
                        2 -> {
                            ToastUtil.show(chipInfo.exchangeArriveLimitHint)
                        }
                        0 -> {
                            (context as RedeemActivity).apply {
                                RedeemDialogPiecesFragment.newInstance(mResult!!,
                                        mResult!!.exchangeAwardInfo!!.exchangeAwardChipInfo,
                                        mCallbackPieces)
                                        .show(supportFragmentManager,
                                                "RedeemDialogFragment")
                            }
                        }
                    }
                } else {
                    IntentHelper.toLogin(mContext)
                }
                // Recorded on every click of the right award, whatever the login state or status.
                Stat.record("path_reward_v3", "key_redeem_phone_pieces", "click")
            }
        }
    }

    /**
     * Fills the header from exchangeAwardInfo: the title and colored subtitle, the left award, the
     * right award and its button state, then the points and login views. If exchangeAwardInfo is
     * null it returns before touching any view, including the points.
     */
    private fun updateExchangePhoneInfo(result: RedeemConfigResult) {
        val exchangeAwardInfo: ExchangeAwardInfo = result.exchangeAwardInfo ?: return
        exchangeAwardInfo.apply {
            headViewTitle!!.text = title
            //特殊颜色,"碎片29个"和"29个碎片"
            setSubTitleWithSpan(this)
            var getAwardChipsInfo = this.getAwardChipsInfo
            ImageUtil.load(mContext, getAwardChipsInfo.showImage, headViewIconOne)
            if (getAwardChipsInfo.tips == "HOT") {
                itemHotTagOne!!.visibility = View.VISIBLE
            }
            itemTitle!!.text = getAwardChipsInfo.title
            // On a first reward the cost and its tip are hidden and a fixed free-first label is
            // shown; otherwise the subtitle is shown as the cost.
            if (getAwardChipsInfo.isFirstGetReward) {
                //首次免费展示
                itemPoints?.visibility = View.GONE
                itemPointsTips?.visibility = View.GONE
                mItemFirstRedeem?.visibility = View.VISIBLE
                mItemFirstRedeem!!.text = "首次抽奖免积分"
            } else {//非首次展示
                itemPoints?.visibility = View.VISIBLE
                itemPointsTips?.visibility = View.VISIBLE
                mItemFirstRedeem?.visibility = View.GONE
                itemPoints!!.text = getAwardChipsInfo.subtitle
            }


            this.exchangeAwardChipInfo!!.apply {
                ImageUtil.load(mContext, this.showImage, headViewIconTow)
                itemTitleRight?.text = title
                itemPointsRight?.text = subtitle
                // Only statuses above 0 change the button. Statuses 1 and 2 get fixed labels and
                // any higher value gets the A_000037 string; all of them get a gray background
                // with white text. Status 0 keeps the layout's look.
                if (exchangeAwardChipInfo!!.exchangeRewardStatus > 0) {
                    //0:可兑换，1:已兑换，2:兑换超限
                    when (exchangeAwardChipInfo!!.exchangeRewardStatus) {
                        1 -> {
                            goSmokingPhoneRight?.text = "明日再来"
                        }
                        2 -> {
                            goSmokingPhoneRight?.text = "已兑完"
                        }
                        else -> {
                            goSmokingPhoneRight?.apply {
                                text = mContext.getString(R.string.A_000037)
                            }
                        }
                    }
                    goSmokingPhoneRight?.setTextColor(Color.WHITE)
                    goSmokingPhoneRight?.background = mContext.resources.getDrawable(
                            R.drawable.ic_redeem_exchange_gray)

                }
            }

            // Points are saved to UserManager before the views change, whether or not the user is
            // logged in.
            UserManager.setUserPoints(result.currentPoints)
            // Logged-in users see their point count and the button to the welfare screen; others
            // see the no-login image and the login button.
            if (AccountUtil.isLogged()) {
                mCurrentPoints?.apply {
                    text = result.currentPoints.toString()
                }
                currentPoints?.visibility = View.VISIBLE
                noLoginStateImage?.visibility = View.GONE
                mNoLoginBt?.visibility = View.GONE
                mLoginBt?.visibility = View.VISIBLE
                Stat.record("path_redeem", "key_redeem_login", "show")
            } else {
                noLoginStateImage?.visibility = View.VISIBLE
                currentPoints?.visibility = View.GONE
                mNoLoginBt?.visibility = View.VISIBLE
                mLoginBt?.visibility = View.GONE
            }
        }

    }

    /**
     * Colors the first piece-count phrase in the subtitle. The pattern with the word before the
     * number is tried first, then the one with the number first. For "得29个碎片" only the second
     * pattern matches, giving start 1 and end 6, so characters 1 to 5 get the color. With no match
     * both values stay 0 and the plain subtitle is set.
     */
    private fun setSubTitleWithSpan(exchangeAwardInfo: ExchangeAwardInfo) {
        var pattern = Pattern.compile("碎片\\d+个")
        var pattern2 = Pattern.compile("\\d+个碎片")
        var subTitle: String = exchangeAwardInfo!!.subtitle
        var end = 0
        var end2 = 0
        val matcher: Matcher = pattern.matcher(exchangeAwardInfo!!.subtitle)
        val matcher2 = pattern2.matcher(exchangeAwardInfo!!.subtitle)
        // end holds the start of the match, end2 its end
        if (matcher.find()) {
            end = matcher.start()
            end2 = matcher.end()
        } else if (matcher2.find()) {
            end = matcher2.start()
            end2 = matcher2.end()
        }

        if (end2 > end) {
            val spanStringBuilder = SpannableString(subTitle)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#ff500a"))
            // INCLUSIVE_EXCLUSIVE covers [end, end2), which fits Matcher.end() being one past the
            // last matched character.
            spanStringBuilder.setSpan(colorSpan,
                    end,
                    end2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            headViewSubtitle!!.text = spanStringBuilder
        } else {
            headViewSubtitle!!.text = exchangeAwardInfo!!.subtitle
        }
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter>? {
        return UniversalPresenter::class.java
    }

    /**
     * Public, so it can re-render with a fresh config. It stores the config in mResult and
     * refreshes the header. When exchangeRules is non-null, it also replaces the grid rows and
     * installs the click handler. A null rule list leaves the previous rows and handler in place.
     */
    fun updateUI(result: RedeemConfigResult) {
        mResult = result
        updateExchangePhoneInfo(result)
        result.exchangeRules?.apply {
            exchangeAdapter!!.setNewData(this)
            // Logged-in users get a RedeemDialogFragment for the tapped rule with mCallback, and
            // others are sent to login. The all-clicks stat is recorded either way, the login stat
            // only for logged-in users.
            exchangeAdapter!!.onClick = object : ExchangeAdapter.onClickListener {
                override fun onClick(v: View, item: ExchangeRulesBean) {
                    if (AccountUtil.isLogged()) {
                        (context as RedeemActivity).apply {
                            RedeemDialogFragment.newInstance(mResult!!,
                                    item,
                                    mCallback)
                                    .show(supportFragmentManager,
                                            "RedeemDialogFragment")
                            Stat.record("path_redeem",
                                    "key_redeem_login_button_click",
                                    item.id)
                        }
                    } else {
                        IntentHelper.toLogin(mContext)
                    }
                    Stat.record("path_redeem", "key_redeem_all_button_click", item.id)
                }
            }

        }
    }

    /**
     * Called by RedeemDialogFragment after a successful rule redemption. Returns early when the
     * fragment has no context or the host is finishing.
     */
    var mCallback = object : RedeemDialogFragment.RedeemCallback {
        override fun redeemOK(exchangeRulesBean1: ExchangeRulesBean,
                              redeemResult: RedeemResult) {
            if (context == null) {
                return
            }
            (context as RedeemActivity).apply {
                if (isFinishing) {
                    return
                }
                // A rule tagged with this literal is dropped from mResult after use. The list is
                // re-rendered through updateUI, and the shortened list is posted on RxBus for
                // other listeners.
                if ("新用户专享" == exchangeRulesBean1.tips) {
                    mResult?.exchangeRules?.remove(exchangeRulesBean1!!)
                    updateUI(mResult!!)
                    RxBus.getIns().post(RXBUS_KEY_REDEEM_RULE_LIST, mResult?.exchangeRules)
                }
                // Stores the new no-ad time and points, shows the success dialog with timeShow,
                // and asks the host to reload the config.
                UserManager.setNoAdOverTime(redeemResult!!.noAdsTime)
                UserManager.setUserPoints(redeemResult!!.currentPoints)
                RedeemSuccessDialogFragment.newInstance(redeemResult!!.timeShow,
                        mRedeemSuccessDialogCallback)
                        .show(supportFragmentManager, "RedeemSuccessDialogFragment")
                mRedeemCallback?.reload()
            }
        }
    }

    /**
     * Called by RedeemDialogPiecesFragment after a chip exchange. It updates the points, shows the
     * reward dialog with the returned hint, records the material stat and sends stats at once,
     * then asks the host to reload.
     */
    private var mCallbackPieces = object : RedeemDialogPiecesFragment.RedeemCallback {
        override fun redeemOK(exchangAwardChipInfo: ExchangAwardChipInfo,
                              redeemResult: RedeemResult) {
            if (context == null) {
                return
            }
            (context as RedeemActivity).apply {
                if (isFinishing) {
                    return
                }
                UserManager.setUserPoints(redeemResult!!.currentPoints)
                RewardDialogPiecesFragment.newInstance(redeemResult!!.hint)
                        .show(supportFragmentManager, "RewardDialogPiecesFragment")
                var materialName = exchangAwardChipInfo!!.title
                var params = HashMap<String, String>()
                params["key_redeem_pieces_dialog_success"] = "show"
                // The material value is the chip title prefixed with "material_".
                params["key_redeem_pieces_dialog_success_material"] = "material_${materialName}"
                Stat.record("path_reward_v3", params)
                Stat.realTimeSend()
                Log.d("Stat_material",
                        "KEY_REDEEM_PIECES_DIALOG_SUCCESS material name $materialName")
                mRedeemCallback?.reload()
            }
        }
    }

    /**
     * Handles the success dialog's reading action. With fromTag 0, the redeem and welfare center
     * activities are both closed through AppManager. With any other value, including the -1
     * default, only this activity finishes and IntentUtils.startPageIntent(0) is called.
     */
    var mRedeemSuccessDialogCallback = object : RedeemSuccessDialogFragment.RedeemSuccessDialogCallback {
        override fun goToReading() {
            if (context == null) {
                return
            }
            (context as? RedeemActivity)?.apply {
                if (mFromTag == 0) {
                    AppManager.getAppManager()
                            .finishActivity(RedeemActivity::class.java)
                    AppManager.getAppManager()
                            .finishActivity(WelfareCenterActivity::class.java)
                } else {
                    this.finish()
                    IntentUtils.startPageIntent(0)
                }
            }
        }
    }
}
