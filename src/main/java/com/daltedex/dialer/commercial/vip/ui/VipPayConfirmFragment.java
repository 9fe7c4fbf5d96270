/*
 * Confirmation dialog shown before payment: an HTML-formatted title from vip_confirm_title with OK
 * and cancel buttons. Only OK calls the OnClickEvent given to newInstance. Both buttons dismiss
 * with state loss allowed and record an event. The window is styled in three steps: onCreateView
 * drops the title and background, onStart sets a centred 270 by 246 dp size with 0.76 dim, and
 * onResume then sets horizontal-centre gravity and 0.75 dim, which win because onResume runs after
 * onStart.
 */
package com.daltedex.dialer.commercial.vip.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.R;
import com.daltedex.dialer.commercial.vip.VIPUtil;

import rx.subscriptions.CompositeSubscription;

public class VipPayConfirmFragment extends DialogFragment {

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private TextView mTitleTxt;

    /**
     * Set only through newInstance and not kept in the arguments, so a fragment recreated by the
     * system holds null here and its OK button does nothing.
     */
    public OnClickEvent mOnClickEvent;

    public static VipPayConfirmFragment newInstance(OnClickEvent onClickEvent) {
        VipPayConfirmFragment pFragment = new VipPayConfirmFragment();
        pFragment.mOnClickEvent = onClickEvent;
        return pFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature has to run before the dialog content is set, which is why the window is
        // prepared here before inflating.
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        View layout = inflater.inflate(R.layout.vip_confirm_layout, container);
        mTitleTxt = layout.findViewById(R.id.title_txt);

        layout.findViewById(R.id.confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before the callback, so the payment starts with the dialog
                // already closing; with no listener the tap neither dismisses nor records.
                if (mOnClickEvent != null) {
                    dismissAllowingStateLoss();
                    mOnClickEvent.onClickOK();
                    VIPUtil.recordEvent("pop_dialog_click_ok");
                }
            }
        });

        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                VIPUtil.recordEvent("pop_dialog_click_cancel");
            }
        });

        // Html.fromHtml lets the string resource carry markup for the title.
        mTitleTxt.setText(Html.fromHtml(getResources().getString(R.string.vip_confirm_title)));

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCompositeSubscription.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.dimAmount = 0.75f;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // dp2px turns the dp sizes into pixels for the current screen density.
        wlp.width = DimentionUtil.dp2px(270);
        wlp.height =DimentionUtil.dp2px(246);
        wlp.gravity = Gravity.CENTER;
        wlp.dimAmount = 0.76f;
        window.setAttributes(wlp);
    }

    /**
     * Called only after the OK tap has dismissed the dialog.
     */
    public interface OnClickEvent {
        void onClickOK();
    }
}
