/*
 * Runs the VIP purchase screen: a price card, the selected product, and buttons for paying, pay
 * history, feedback, the agreement and going back. A pay tap first checks the agreement flag and
 * then the login. executePayAction then either pays at once or, when the commercial wrapper asks
 * for a VoIP status check, queries that status first and may show VipPayConfirmFragment before
 * VIPUtil.payPrize. onCreate must run parseIntent, initView, initStatus and bindListener in that
 * order, because the last two use views found in initView. EventVip events and login changes
 * refresh the pay button label.
 */
package com.daltedex.dialer.commercial.vip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.EventBus.EventCallBack;
import com.daltedex.dialer.commercial.EventBus.HandleBusUtil;
import com.daltedex.dialer.commercial.EventBus.events.EventVip;
import com.daltedex.dialer.commercial.R;
import com.daltedex.dialer.commercial.vip.VIP;
import com.daltedex.dialer.commercial.vip.VIPUtil;
import com.daltedex.dialer.commercial.vip.handler.PayVIPStartUtil;
import com.daltedex.dialer.commercial.vip.interfaces.OnQueryVoipStatus;
import com.daltedex.dialer.commercial.vip.model.VipPriceBean;
import com.daltedex.dialer.commercial.vip.model.VoipInfoBean;
import com.daltedex.dialer.commercial.vip.presents.QueryVoipStatusPresent;
import com.daltedex.dialer.commercial.vip.widget.PayCardView;
import com.daltedex.dialer.commercial.vip.widget.PayInfoView;

import rx.subscriptions.CompositeSubscription;

public class PayVIPActivity extends BaseAppCompatActivity implements View.OnClickListener, PayCardView.OnPayCardAction {

    /**
     * Intent extra key read by parseIntent and handed to PayVIPStartUtil.startForResult; a
     * non-zero int under it makes finish return a result.
     */
    private static final String sRequestFlag = "s_request_flag";

    /**
     * Result extra key under which finish stores the Serializable from VIP.getVIP().
     */
    public static final String VIPFlag = "vip_flag";

    private TextView mAgreeTxt;

    private TextView mPayTxt;

    private PayCardView mPayCardView;

    private PayInfoView mPayInfoView;

    /**
     * Starts true, so the agreement counts as accepted until agree_txt is tapped; a pay tap is
     * refused while it is false.
     */
    private boolean mIsAgree = true;

    /**
     * Read once in initView; while false, executePayAction pays without any status query.
     */
    private boolean mIsNeedCheckVoipStatus;

    /**
     * Stays 0 when the extra is absent, which finish treats as not started for a result.
     */
    private int mRequestCode;

    /**
     * Holds the EventVip subscription so onDestroy can drop it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Needs initView to have run, since it uses mPayTxt, mAgreeTxt and mPayCardView; each EventVip
     * refreshes the card first and then the button label.
     */
    private void bindListener() {
        mCompositeSubscription.add(HandleBusUtil.toObervable(EventVip.class, new EventCallBack<EventVip>() {
            @Override
            public void onEventCallBack(EventVip o) {
                mPayCardView.makeStatus();
                initStatus();
            }
        }));

        mPayTxt.setOnClickListener(this);
        findViewById(R.id.feedback_txt).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.pay_history).setOnClickListener(this);
        findViewById(R.id.agree_group).setOnClickListener(this);
        mAgreeTxt.setOnClickListener(this);
        mPayCardView.setOnPayCardAction(this);
    }

    /**
     * Does nothing when no product is selected; payInfo is final so the async callback and the
     * dialog can capture it.
     */
    private void executePayAction() {
        final VipPriceBean.ResultBean.ProductBean payInfo = mPayInfoView.getProductBean();
        if (payInfo == null) {
            return;
        }
        if (!mIsNeedCheckVoipStatus) {
            VIPUtil.payPrize(this, payInfo);
            return;
        }

        // The status arrives asynchronously, so the callback returns early once the activity is
        // destroyed. A null bean, or one whose isNeedCheck is false, goes straight to payment;
        // only isNeedCheck true shows the confirmation dialog.
        new QueryVoipStatusPresent(new OnQueryVoipStatus() {
            @Override
            public void onLoadVoipStatus(VoipInfoBean voipInfoBean) {
                if (isDestroyed()) {
                    return;
                }
                if (voipInfoBean != null) {
                    VIPUtil.showLog("VoipInfoBean : " + (voipInfoBean == null ? null : voipInfoBean.toString()));
                } else {
                    VIPUtil.showLog("voipInfoBean = null");

                }
                if (voipInfoBean != null && voipInfoBean.isNeedCheck()) {
                    popConfirmDialog(payInfo);
                } else {
                    VIPUtil.payPrize(PayVIPActivity.this, payInfo);
                }
            }
        }).getVoipStatus();
    }

    /**
     * Only a logged-in user with VIP.sIsVip set sees the renew label; everyone else, including a
     * logged-out user whose sIsVip is still set, sees the open label.
     */
    private void initStatus() {
        if (AccountUtil.isLogged()) {
            if (VIP.sIsVip) {
                mPayTxt.setText("立即续费");
            } else {
                mPayTxt.setText("立即开通");
            }
        } else {
            mPayTxt.setText("立即开通");
        }
    }

    private void initView() {
        mAgreeTxt = findViewById(R.id.agree_txt);
        mPayTxt = findViewById(R.id.open_vip);
        mPayCardView = findViewById(R.id.pay_card_id);
        mPayInfoView = findViewById(R.id.pay_items_root);
        mIsNeedCheckVoipStatus = CommercialManager.CommercialWrapper.isNeedCheckVoipStatus();

    }

    private void parseIntent() {
        mRequestCode = getIntent().getIntExtra(sRequestFlag, 0);
    }

    /**
     * Payment here runs only from the dialog's OK callback; cancelling leaves nothing pending.
     */
    private void popConfirmDialog(final VipPriceBean.ResultBean.ProductBean payInfo) {
        VipPayConfirmFragment fragment = VipPayConfirmFragment.newInstance(new VipPayConfirmFragment.OnClickEvent() {
            @Override
            public void onClickOK() {
                VIPUtil.payPrize(PayVIPActivity.this, payInfo);
            }
        });

        VIPUtil.recordEvent("pop_confirm_dialog");

        // commitAllowingStateLoss lets the dialog be added even after the activity state is saved,
        // at the cost that this addition may not survive a restore.
        getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, VipPayConfirmFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Records "from_" plus the caller tag, e.g. from "settings" records "from_settings", before
     * launching.
     */
    public static void start(Context context, String from) {
        VIPUtil.recordEvent("from_" + from);
        PayVIPStartUtil.start(context);
    }

    /**
     * o is passed through untouched; sRequestFlag tells PayVIPStartUtil which extra key
     * parseIntent will read the request code from.
     */
    public static void startForResult(Object o, int requestCode, String from) {
        VIPUtil.recordEvent("from_" + from);
        PayVIPStartUtil.startForResult(o, requestCode, sRequestFlag);
    }

    /**
     * setResult has to come before super.finish for the caller to receive it; with mRequestCode 0
     * no result is set here.
     */
    @Override
    public void finish() {
        if (mRequestCode != 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(VIPFlag, VIP.getVIP());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Dispatches on the view id, and each branch returns, so one tap triggers one action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }

        if (v.getId() == R.id.pay_history) {
            // Login is tagged "no_pay", which onLogStatusChange does not match, so logging in from
            // here only refreshes the label.
            if (!AccountUtil.isLogged()) {
                VIPUtil.recordEvent("log_from_history");
                AccountUtil.login(this, "no_pay");
                return;
            }
            VIPUtil.openVIPPayHistory(this);
            return;
        }

        if (v.getId() == R.id.feedback_txt) {
            VIPUtil.openVIPFeedBack(this);
            return;
        }

        if (v.getId() == R.id.open_vip) {
            // The agreement is checked before the login, so a logged-out user who unticked it gets
            // the toast and no login prompt.
            if (!mIsAgree) {
                Toast.makeText(this, "请阅读并勾选VIP会员协议", Toast.LENGTH_SHORT).show();
                return;
            }
            if (AccountUtil.isLogged()) {
                if (VIP.sIsVip) {
                    VIPUtil.recordEvent("renew_vip");
                } else {
                    VIPUtil.recordEvent("open_vip");
                }
                executePayAction();
            } else {
                VIPUtil.recordEvent("log_from_open_txt");
                // Tagging the login with this class's simple name lets onLogStatusChange resume
                // the payment once login succeeds.
                AccountUtil.login(this, PayVIPActivity.class.getSimpleName());
            }
            return;
        }

        if (v.getId() == R.id.agree_txt) {
            // Flips mIsAgree together with the text of agree_txt so the two always match.
            if (mIsAgree) {
                mAgreeTxt.setText("E");
                mIsAgree = false;
            } else {
                mAgreeTxt.setText("F");
                mIsAgree = true;
            }
            return;
        }

        if (v.getId() == R.id.agree_group) {
            VIPUtil.openBrowser(this, "http://downloads.example/web/dialer/privacy_agreement/vip.html");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.pay_vip_activity);
        parseIntent();
        initView();
        initStatus();
        bindListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the subscription stops EventVip callbacks from reaching views of a destroyed
        // activity.
        mCompositeSubscription.clear();
    }

    @Override
    public void onLogStatusChange(String from) {
        initStatus();
        if (TextUtils.equals(from, PayVIPActivity.class.getSimpleName()
        )) {
            executePayAction();
        }
    }
}
