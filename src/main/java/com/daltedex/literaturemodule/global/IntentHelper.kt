/*
 * Starts the module's screens from a Context, with one method per destination. Most methods build
 * an explicit Intent and put their arguments as extras under fixed keys such as "entrance",
 * "fromTag" or "webview_url", which the target screen must read back under the same keys. Many
 * methods add FLAG_ACTIVITY_NEW_TASK when the Context is not an AppCompatActivity, so those
 * methods also work from non-Activity contexts. One toWelfare overload uses startActivityForResult
 * with request code 10000 instead. The object holds no state besides its log tag.
 */
package com.daltedex.literaturemodule.global

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.daltedex.dialer.base.account.LoginActivity
import com.daltedex.literaturemodule.book.detail.BookDetailActivity
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.book.read.ReadFeedbackEntrance
import com.daltedex.literaturemodule.book.read.ReadFinishActivity
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity
import com.daltedex.literaturemodule.book.read.readfeedback.ReadFeedbackActivity
import com.daltedex.literaturemodule.book.shelf.edit.ShelfEditActivity
import com.daltedex.literaturemodule.book.shelf.edit.ShelfEditEntrance
import com.daltedex.literaturemodule.book.sort.rank.BookSortRankActivity
import com.daltedex.literaturemodule.book.sort.rank.BookSortRankEntrance
import com.daltedex.literaturemodule.book.store.banner.BannerWebEntrance
import com.daltedex.literaturemodule.book.store.booklist.BookListActivity
import com.daltedex.literaturemodule.book.store.booklist.BookListEntrance
import com.daltedex.literaturemodule.book.store.choice.ChoiceActivity
import com.daltedex.literaturemodule.book.store.hottag.HotTagActivity
import com.daltedex.literaturemodule.book.store.rank.StoreRankActivity
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.reward.details.PointsDetailsActivity
import com.daltedex.literaturemodule.reward.feedback.RewardFeedbackActivity
import com.daltedex.literaturemodule.reward.lottery.LotteryActivity
import com.daltedex.literaturemodule.reward.redeem.RedeemActivity
import com.daltedex.literaturemodule.reward.welfare.WelfareCenterActivity
import com.daltedex.literaturemodule.search.SearchActivity
import com.daltedex.literaturemodule.user.PrivacyPolicyActivity
import com.daltedex.literaturemodule.user.UserAgreementActivity
import com.daltedex.literaturemodule.user.mine.feedback.FeedBackActivity
import com.daltedex.literaturemodule.user.mine.interest.activity.ReadInterestActivity
import com.daltedex.literaturemodule.user.mine.interest.bean.ReadInterestEntrance
import com.daltedex.literaturemodule.user.mine.record.ReadingRecordActivity
import com.daltedex.literaturemodule.user.mine.upload.UploadActivity
import com.daltedex.literaturemodule.user.mine.upload.UploadCompleteActivity
import com.daltedex.literaturemodule.user.mine.upload.UploadCompleteEntrance
import com.daltedex.literaturemodule.vebview.BaseWebViewActivity

 object IntentHelper {

    /**
     * Simple class name, used as the tag for every Log call in this object.
     */
    private val TAG = IntentHelper::class.java.simpleName

    /**
     * The target class is looked up by name at runtime instead of imported. The catch also covers
     * failures from startActivity itself, so any problem turns the call into a silent no-op.
     */
    fun toAbout(context: Context) {
        try {
            context.startActivity(Intent(context, Class.forName("com.daltedex.literaturemodule.user.mine.about.AboutActivity")))
        } catch (e: Exception) {
            // 页面不存在时忽略
        }
    }

    /**
     * Starts without FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity context. The same holds
     * for toFeedBack, toPolicy, toReadingRecord, toSearch and toUpload.
     */
    fun toAgreement(context: Context) {
        context.startActivity(Intent(context, UserAgreementActivity::class.java))
    }

    /**
     * Forwards only entrance.url, under the same "webview_url" key the String overload uses, so
     * BaseWebViewActivity cannot tell the two overloads apart.
     */
    fun toBannerWeb(context: Context, entrance: BannerWebEntrance) {
        val intent = Intent(context, BaseWebViewActivity::class.java)
        intent.putExtra("webview_url", entrance.url)
        context.startActivity(intent)
    }

    /**
     * The url is passed unchecked; a null or empty value reaches the web screen as is.
     */
    fun toBannerWeb(context: Context, url: String) {
        val intent = Intent(context, BaseWebViewActivity::class.java)
        intent.putExtra("webview_url", url)
        context.startActivity(intent)
    }

    /**
     * Example: bookId=42 and isFinish=true give the extras bookId=42L and isFinish=true. Because
     * bookId is a Long extra, the receiver must read it with getLongExtra.
     */
    fun toBookFinish(context: Context, bookId: Long, isFinish: Boolean) {
        Log.d(TAG, "toBookFinish : bookId=$bookId" + "  isFinished=$isFinish")
        val intent = Intent(context, ReadFinishActivity::class.java)
        intent.putExtra("bookId", bookId)
        intent.putExtra("isFinish", isFinish)
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a context that is not an
        // Activity, such as the Application. The test checks for AppCompatActivity, so a plain
        // Activity also opens a new task. Assigning flags replaces any flags set earlier, and none
        // are set here.
        if (context !is AppCompatActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * The entrance goes in as one extra under "entrance". putExtra accepts it only because
     * BookListEntrance is Serializable or Parcelable. The other methods that take an entrance use
     * the same key.
     */
    fun toBookList(context: Context, entrance: BookListEntrance) {
        val intent = Intent(context, BookListActivity::class.java)
        intent.putExtra("entrance", entrance)
        context.startActivity(intent)
    }

    /**
     * A null entrance is not rejected: it is stored as a null "entrance" extra, so ReadActivity
     * must cope with receiving null.
     */
    fun toBookRead(context: Context, entrance: BookReadEntrance?) {
        Log.d(TAG, "toBookRead : entrance=$entrance")
        val intent = Intent(context, ReadActivity::class.java)
        intent.putExtra("entrance", entrance)

        if (context !is AppCompatActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * There is no NEW_TASK handling here, unlike toHotTag, which takes the same entrance type;
     * call this from an Activity.
     */
    fun toBookSortRank(context: Context, entrance: BookSortRankEntrance) {
        Log.d(TAG, "toBookSortRank : entrance=$entrance")
        val intent = Intent(context, BookSortRankActivity::class.java)
        intent.putExtra("entrance", entrance)
        context.startActivity(intent)
    }

    fun toChoice(context: Context) {
        val intent = Intent(context, ChoiceActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toDetailBook(context: Context, entrance: BookDetailEntrance) {
        Log.d(TAG, "toDetailBook : entrance=$entrance")
        val intent = Intent(context, BookDetailActivity::class.java)
        intent.putExtra("entrance", entrance)
        if (context !is AppCompatActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toFeedBack(context: Context) {
        context.startActivity(Intent(context, FeedBackActivity::class.java))
    }

    /**
     * Shares the BookSortRankEntrance type and the "entrance" key with toBookSortRank, but opens
     * HotTagActivity.
     */
    fun toHotTag(context: Context, entrance: BookSortRankEntrance) {
        val intent = Intent(context, HotTagActivity::class.java)
        intent.putExtra("entrance", entrance)
        if (context !is AppCompatActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * login_from is always "me_tab", whichever screen calls this.
     */
    fun toLogin(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("login_from", "me_tab")
        if (context !is AppCompatActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * A fromTag of -1 means no origin, and the extra is left out, so LotteryActivity gets its own
     * getIntExtra default. toLottery(ctx) sends nothing, while toLottery(ctx, 3) sends fromTag=3.
     * A caller cannot send -1 itself.
     */
    fun toLottery(context: Context, fromTag: Int = -1) {
        val model = Intent(context, LotteryActivity::class.java)
        if (fromTag != -1)
            model.putExtra("fromTag", fromTag);
        context.startActivity(model)
    }

    fun toPointsDetail(context: Context) {
        val intent = Intent(context, PointsDetailsActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * Uses the same -1 sentinel as toLottery, but this method also adds NEW_TASK for non-Activity
     * contexts.
     */
    fun toPointsRedeem(context: Context, fromTag: Int = -1) {
        val intent = Intent(context, RedeemActivity::class.java)
        if (fromTag != -1)
            intent.putExtra("fromTag", fromTag)
        if (context !is AppCompatActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toPolicy(context: Context) {
        context.startActivity(Intent(context, PrivacyPolicyActivity::class.java))
    }

    fun toReadFeedback(context: Context, entrance: ReadFeedbackEntrance) {
        val intent = Intent(context, ReadFeedbackActivity::class.java)
        intent.putExtra("entrance", entrance)
        context.startActivity(intent)
    }

    fun toReadInterest(context: Context, entrance: ReadInterestEntrance) {
        Log.d(TAG, "toReadInterest : entrance=$entrance")
        val intent = Intent(context, ReadInterestActivity::class.java)
        intent.putExtra("entrance", entrance)
        context.startActivity(intent)
    }

    fun toReadingRecord(context: Context) {
        context.startActivity(Intent(context, ReadingRecordActivity::class.java))
    }

    /**
     * Both strings are forwarded without checks as awardUrl and awardName.
     */
    fun toRewardFeedback(context: Context, awardUrl: String, awardName: String) {
        val intent = Intent(context, RewardFeedbackActivity::class.java)
        intent.putExtra("awardUrl", awardUrl)
        intent.putExtra("awardName", awardName)
        context.startActivity(intent)
    }

    fun toSearch(context: Context) {
        context.startActivity(Intent(context, SearchActivity::class.java))
    }

    /**
     * entrance must be non-null despite its type: the !! inside the log message throws
     * NullPointerException before any Intent is built.
     */
    fun toShelfEdit(context: Context, entrance: ShelfEditEntrance?) {
        Log.d(TAG, "toShelfEdit : entrance=${entrance!!}")
        val intent = Intent(context, ShelfEditActivity::class.java)
        intent.putExtra("entrance", entrance)
        if (context !is AppCompatActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toStoreRank(context: Context) {
        val intent = Intent(context, StoreRankActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun toUpload(context: Context) {
        context.startActivity(Intent(context, UploadActivity::class.java))
    }

    /**
     * Guards on title. TextUtils.isEmpty is true for both null and "", so an entrance with title
     * "" is logged as an error and nothing is started.
     */
    fun toUploadComplete(context: Context, entrance: UploadCompleteEntrance) {
        Log.d(TAG, "toUploadComplete : entrance=$entrance")
        if (TextUtils.isEmpty(entrance.title)) {
            Log.e(TAG, "toUploadComplete : illegal argument !!! context=$context, entrance=$entrance")
            return
        }
        val intent = Intent(context, UploadCompleteActivity::class.java)
        intent.putExtra("entrance", entrance)
        context.startActivity(intent)
    }

    /**
     * This overload sends no fromTag. A call to toWelfare with only a Context resolves here, even
     * when that Context is an Activity.
     */
    fun toWelfare(context: Context) {
        val intent = Intent(context, WelfareCenterActivity::class.java)
        if (context !is AppCompatActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * Always puts fromTag, including -1, unlike the sentinel in toLottery. The result comes back
     * to the activity's onActivityResult with request code 10000, which the caller must match.
     */
    fun toWelfare(activity: Activity, fromTag: Int) {
        val intent = Intent(activity, WelfareCenterActivity::class.java)
        intent.putExtra("fromTag", fromTag)
        activity.startActivityForResult(intent, 10000)
    }
}
