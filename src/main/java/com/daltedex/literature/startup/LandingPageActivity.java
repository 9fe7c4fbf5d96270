/*
 * Shows a landing page at startup and then leaves it either for the main tab screen or for a
 * reader opened on a launch book. initView records the display stats, draws under the status bar
 * and subscribes to the reader's finish event. If an auth token already exists it asks for the
 * launch book at once; otherwise it waits for a token update first. It also starts a 3-second
 * fallback to the main page. Every way out sets isJumpOtherPage first, so later callbacks from the
 * timer, the token stream or the book fetch do not navigate a second time.
 */
package com.daltedex.literature.startup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity;
import com.daltedex.library.mvp.contract.UniversalContract;
import com.daltedex.library.mvp.presenter.UniversalPresenter;
import com.daltedex.library.stat.Stat;
import com.daltedex.library.utils.rxbus.RxBus;
import com.daltedex.literature.R;
import com.daltedex.literaturemodule.book.read.BookReadEntrance;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.splash.SplashLaunchReceive;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.smartdialer.listener.TokenUpdateEvent;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class LandingPageActivity extends BaseMvpFragmentActivity<UniversalContract.IPresenter> {

    /**
     * Set once this page has navigated away; every delayed callback checks it so that only the
     * first one to fire navigates.
     */
    private boolean isJumpOtherPage = false;

    /**
     * Held only when the token was missing at startup, so onDestroy can stop the token stream.
     */
    private Subscription tokenSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.landing_guide_startup;
    }

    @Override
    protected void initView() {
        super.initView();
        StatRecorder.record("path_matrix_caller_show","key_greeting_show", "1");
        fullScreen();
        HashMap<String, Object> map = new HashMap<>();
        map.put("greeting", 1);
        map.put("event_name", "event_android_login");
        StatRecorder.record("path_custom_event", map);
        // Subscribed before any navigation can happen, so returning from a reader opened by
        // toSiglePage leads on to the main page.
        receiveReadActivityBack();
        // With no token yet, the launch-book request is put off until a TokenUpdateEvent arrives.
        if (TextUtils.isEmpty(WebSearchLocalAssistant.getAuthToken())) {
            registerTokenEvent();
        } else {
            requestSinglePageData();
        }
        // Runs on every start, so the main page opens after 3 seconds even when the fetch never
        // calls back.
        countDown();
    }

    @Override
    public Class<? extends UniversalContract.IPresenter> registerPresenter() {
        return UniversalPresenter.class;
    }

    /**
     * Any exception from the platform call is swallowed and reported as false, meaning the task
     * was not moved.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        try {
            return super.moveTaskToBack(nonRoot);
        } catch (Exception e){
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrefUtil.setKey("guess_phone_account", true);
        StatRecorder.record("path_usage_sequence", "usage_id", "009");
        SplashLaunchReceive.Companion.newInstance().unsubscribe();
        // Null when a token already existed at startup, because registerTokenEvent was never
        // called in that case.
        if (tokenSubscription != null) {
            tokenSubscription.unsubscribe();
        }
    }

    private void countDown() {
        // Posts the fallback to the UI thread 3000 ms later; if another path has already
        // navigated, the flag makes it do nothing.
        UiThreadExecutor.execute(() -> {
            if (!isJumpOtherPage) {
                toMainPage();
            }
        }, 3000);
    }

    private void fullScreen() {
        // Below KitKat the window is left as it is. From Lollipop the content is laid out under a
        // transparent status bar; on KitKat the translucent-status flag is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets the content extend under the
                // status bar without the layout jumping when system bars change.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    private void receiveReadActivityBack () {
        // The requested type is the class of a string literal, String.class, so any String event
        // posted on this bus reaches onNext.
        RxBus.getIns().toObservable("READ_ACTIVITY_FINISH".getClass())
                .compose(bindToLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String event) {
                // Skips navigation once the activity is already finishing, for example after
                // toMainPage has run.
                if (isFinishing())
                    return;

                toMainPage();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void registerTokenEvent() {
        // Events are handled on the io scheduler, so requestSinglePageData and its stat record
        // start off the main thread.
        tokenSubscription = com.daltedex.smartdialer.tools.RxBus.getIns().toObservable(TokenUpdateEvent.class)
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<TokenUpdateEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TokenUpdateEvent updateEvent) {
                        // A token arriving after the page has left, for example after the 3-second
                        // fallback, does not start a new fetch.
                        if (!isJumpOtherPage)
                            requestSinglePageData();
                    }
                });
    }

    /**
     * Asks for a launch book: a book id opens the reader on it, while failure or an empty result
     * falls back to the main page. Both are skipped if the page has already navigated.
     */
    private void requestSinglePageData() {
        Stat.INSTANCE.record("path_launch", "key_launch", "first_in_landing_page");
        SplashLaunchReceive.Companion.newInstance().fetchLaunchBook(new SplashLaunchReceive.CallBack() {
            @Override
            public void onGetBookSuccess(long bookId) {
                if (!isJumpOtherPage) {
                    toSiglePage(bookId);
                }
            }

            @Override
            public void onFailedOrEmpty(int pageNum) {
                if (!isJumpOtherPage) {
                    toMainPage();
                }
            }
        });
    }

    /**
     * Sets the flag before starting the tab activity and finishing, so pending callbacks that fire
     * later see it and back off.
     */
    private void toMainPage() {
        isJumpOtherPage = true;
        Intent intent = new Intent(LandingPageActivity.this, TPDTabActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike toMainPage this does not finish the landing page, which stays behind the reader. A
     * later String event on the RxBus then leads on to toMainPage.
     */
    private void toSiglePage(long bookId) {
        isJumpOtherPage = true;
        // Opens the reader at the given book id with 0 and true as the other entrance arguments.
        IntentHelper.INSTANCE.toBookRead(this,
                new BookReadEntrance(bookId, 0, true));
    }
}
