package com.daltedex.dialer.commercial.vip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.commercial.R;
import com.daltedex.dialer.commercial.vip.VIP;

/**
 * The card at the top of the VIP screen: the account and whether it is VIP.
 */
public class PayCardView extends LinearLayout implements View.OnClickListener {

    /**
     * Hears taps on the card.
     */
    public interface OnPayCardAction {
        void onClick(View v);
    }

    private final TextView mAccountTxt;
    private final TextView mStatusTxt;
    private OnPayCardAction mAction;

    public PayCardView(Context context) {
        this(context, null);
    }

    public PayCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mAccountTxt = new TextView(context);
        mAccountTxt.setTextSize(16);
        mStatusTxt = new TextView(context);
        mStatusTxt.setTextSize(13);
        addView(mAccountTxt);
        addView(mStatusTxt);
        setOnClickListener(this);
        makeStatus();
    }

    public void setOnPayCardAction(OnPayCardAction action) {
        mAction = action;
    }

    /**
     * Shows the current account and VIP state.
     */
    public void makeStatus() {
        if (AccountUtil.isLogged()) {
            mAccountTxt.setText(AccountUtil.getUserId());
            mStatusTxt.setText(VIP.sIsVip ? R.string.vip_status_vip : R.string.vip_status_not_vip);
        } else {
            mAccountTxt.setText(R.string.vip_status_not_logged);
            mStatusTxt.setText(R.string.vip_status_not_vip);
        }
    }

    @Override
    public void onClick(View v) {
        if (mAction != null) {
            mAction.onClick(v);
        }
    }
}
