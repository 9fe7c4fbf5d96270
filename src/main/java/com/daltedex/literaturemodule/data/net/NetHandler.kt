package com.daltedex.literaturemodule.data.net

import com.daltedex.library.app.AppMaster
import com.daltedex.library.utils.MD5Util
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.WifiUtil
import com.daltedex.literaturemodule.book.random.RandomBookResponse
import com.daltedex.literaturemodule.data.net.module.BaseResponse
import com.daltedex.literaturemodule.data.net.module.account.ActivateResult
import com.daltedex.literaturemodule.data.net.module.book.BookResponse
import com.daltedex.literaturemodule.data.net.module.book.ChapterResponse
import com.daltedex.literaturemodule.data.net.module.book.LaunchBookBean
import com.daltedex.literaturemodule.data.net.module.book.QuitBookDetailBean
import com.daltedex.literaturemodule.data.net.module.retain.ReadRetainResponse
import com.daltedex.literaturemodule.data.net.module.user.SyncReadTimeResponse
import com.daltedex.literaturemodule.data.net.service.AccountService
import com.daltedex.literaturemodule.data.net.service.BookService
import com.daltedex.literaturemodule.data.net.service.RewardService
import com.daltedex.literaturemodule.user.account.ActiveParam
import com.daltedex.literaturemodule.user.account.UserManager
import kotlin.LazyThreadSafetyMode
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.x
import retrofit2.adapter.rxjava2.g
import retrofit2.r
import retrofit2.u.a.a_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class NetHandler {
    private var TOKEN: String? = null

    private val mRetrofit: r

    init {
        RetrofitUrlManager.getInstance().setDebug(true)
        RetrofitUrlManager.getInstance().putDomain("login", "https://login.service.example")

        val logging = HttpLoggingInterceptor()
        logging.a(HttpLoggingInterceptor.Level.BODY)


        val mOkHttpClient = RetrofitUrlManager.getInstance().with(x.b_2())
                .a(SharedOkHttpConnectPool.getInst()!!)
                .a(logging)
                .a(LiteratureInterceptor())
                .a(5, TimeUnit.SECONDS)
                .b(20, TimeUnit.SECONDS)
                .a()
        mRetrofit = r.b_2()
                .a("http://api.service.example")
                .a(a_2.a())
                .a(g.a())
                .a(mOkHttpClient)
                .a()

        TOKEN = SPUtil.getInst()!!.getAuthToken()
    }

    fun setToken(token: String) {
        this.TOKEN = token
    }

    fun activate(param: ActiveParam): io.reactivex.q<ActivateResult> {
        return mRetrofit.a(AccountService::class.java).activate(param)
    }

    fun fetchBook(bookId: Long): io.reactivex.q<BookResponse> {
        return mRetrofit.a(BookService::class.java).fetchBook(SPUtil.getInst()!!.getAuthToken(), bookId)
    }

    fun fetchChapter(startChapterId: Long, bookId: Long, chapterNum: Int): io.reactivex.q<ChapterResponse> {
        return mRetrofit.a(BookService::class.java).fetchChapter(SPUtil.getInst()!!.getAuthToken(), startChapterId, bookId, chapterNum)
    }

    fun fetchRandomBook(): io.reactivex.q<RandomBookResponse> {
        return mRetrofit.a(BookService::class.java).fetchRandomBook(SPUtil.getInst()!!.getAuthToken())
    }

    fun fetchLaunchBook(): io.reactivex.q<BaseResponse<LaunchBookBean>> {
        try {
            WifiUtil.getMACAddress(AppMaster.getApplicationContext())
        } catch (e: Exception) {
        }
        var imei = ""
        try {
            imei = WifiUtil.getImei()
        } catch (e: Exception) {
        }

        return mRetrofit.a(BookService::class.java).fetchLaunchBook(SPUtil.getInst()!!.getAuthToken(), "", imei)
    }

    fun fetchRetainBook() : io.reactivex.q<BaseResponse<QuitBookDetailBean>> {
        return mRetrofit.a(BookService::class.java).fetchRetainBook(SPUtil.getInst()!!.getAuthToken())
    }

    fun readRetainRecommendBook() : io.reactivex.q<ReadRetainResponse> {
        val gender = UserManager.getUserGender().toString()
        return mRetrofit.a(BookService::class.java).fetchReadRetainBook(SPUtil.getInst()!!.getAuthToken(), "quit_reading", gender)
    }

    fun syncReadingTime(readingTime: Long): io.reactivex.q<SyncReadTimeResponse> {
        val date = SimpleDateFormat("yyyyMMdd").format(Date())
        val md5 = MD5Util.getMD5(readingTime.toString() + date)
        return mRetrofit.a(RewardService::class.java)
                .syncReadingTime(SPUtil.getInst()!!.getAuthToken(),readingTime, md5!!)
    }

    companion object {
        val inst: NetHandler by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NetHandler()
        }
    }
}
