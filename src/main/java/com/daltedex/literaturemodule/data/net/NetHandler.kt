/*
 * Builds one Retrofit instance on an OkHttp client with a shared connection pool,
 * LiteratureInterceptor and fixed timeouts. It exposes account, book and reward endpoints as
 * RxJava2 Observables. Every call creates its service proxy from that Retrofit, and all calls
 * except activate pass the auth token read from SPUtil at call time. The instance is a lazily
 * created singleton, and LiteratureInterceptor writes newly parsed tokens into it through
 * setToken.
 */
package com.daltedex.literaturemodule.data.net

import com.daltedex.library.app.AppMaster
import com.daltedex.library.net.service.SharedOkHttpConnectPool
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
import okhttp3.OkHttpClient
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class NetHandler {
    /**
     * Seeded from the stored auth token in init and replaced whenever LiteratureInterceptor parses
     * a new one and calls setToken.
     */
    private var TOKEN: String? = null

    private val mRetrofit: Retrofit

    init {
        RetrofitUrlManager.getInstance().setDebug(true)
        // Registers a second host under the name login, which RetrofitUrlManager can swap in for
        // requests that name that domain; the client below is built through with() so this takes
        // effect.
        RetrofitUrlManager.getInstance().putDomain("login", "https://login.service.example")

        val logging = HttpLoggingInterceptor()
        // Level NONE means this interceptor logs nothing; it sits before LiteratureInterceptor in
        // the chain.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)


        val mOkHttpClient = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
                .connectionPool(SharedOkHttpConnectPool.getInst()!!)
                .addInterceptor(logging)
                .addInterceptor(LiteratureInterceptor())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()
        mRetrofit = Retrofit.Builder()
                .baseUrl("http://api.service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                .build()

        TOKEN = SPUtil.inst.authToken
    }

    fun setToken(token: String) {
        this.TOKEN = token
    }

    fun activate(param: ActiveParam): io.reactivex.Observable<ActivateResult> {
        return mRetrofit.create(AccountService::class.java).activate(param)
    }

    fun fetchBook(bookId: Long): io.reactivex.Observable<BookResponse> {
        // Each call builds a new service proxy from the shared Retrofit, so proxies are not cached
        // between calls.
        return mRetrofit.create(BookService::class.java).fetchBook(SPUtil.inst.authToken, bookId)
    }

    fun fetchChapter(startChapterId: Long, bookId: Long, chapterNum: Int): io.reactivex.Observable<ChapterResponse> {
        return mRetrofit.create(BookService::class.java).fetchChapter(SPUtil.inst.authToken, startChapterId, bookId, chapterNum)
    }

    fun fetchRandomBook(): io.reactivex.Observable<RandomBookResponse> {
        return mRetrofit.create(BookService::class.java).fetchRandomBook(SPUtil.inst.authToken)
    }

    fun fetchLaunchBook(): io.reactivex.Observable<BaseResponse<LaunchBookBean>> {
        try {
            WifiUtil.getMACAddress(AppMaster.applicationContext)
        } catch (e: Exception) {
        }
        // Stays empty if the IMEI lookup throws, so the request is still sent.
        var imei = ""
        try {
            imei = WifiUtil.getImei()
        } catch (e: Exception) {
        }

        return mRetrofit.create(BookService::class.java).fetchLaunchBook(SPUtil.inst.authToken, "", imei)
    }

    fun fetchRetainBook() : io.reactivex.Observable<BaseResponse<QuitBookDetailBean>> {
        return mRetrofit.create(BookService::class.java).fetchRetainBook(SPUtil.inst.authToken)
    }

    fun readRetainRecommendBook() : io.reactivex.Observable<ReadRetainResponse> {
        val gender = UserManager.getUserGender().toString()
        return mRetrofit.create(BookService::class.java).fetchReadRetainBook(SPUtil.inst.authToken, "quit_reading", gender)
    }

    fun syncReadingTime(readingTime: Long): io.reactivex.Observable<SyncReadTimeResponse> {
        // The signature is the MD5 of the reading time followed by today's date in device local
        // time, so a reading time of 120 is hashed as 120 followed by the eight yyyyMMdd digits;
        // md5!! throws if MD5Util returns null.
        val date = SimpleDateFormat("yyyyMMdd").format(Date())
        val md5 = MD5Util.getMD5(readingTime.toString() + date)
        return mRetrofit.create(RewardService::class.java)
                .syncReadingTime(SPUtil.inst.authToken,readingTime, md5!!)
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creates the instance once, even when first touched from several
         * threads, and runs the init block at that moment.
         */
        val inst: NetHandler by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NetHandler()
        }

        /**
         * Lets Java callers write NetHandler.getInstance() for the same singleton.
         */
        @JvmName("getInstance")
        fun getInst(): NetHandler = inst
    }
}
