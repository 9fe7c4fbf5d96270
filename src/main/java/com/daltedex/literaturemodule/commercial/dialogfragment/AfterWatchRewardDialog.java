/*
 * Shows a centered, title-less popup telling the reader how many minutes of ad-free reading they
 * now have. The minute count comes from AdIntervalUtil.getRewardVideoInterval each time the view
 * is built. newInstance packs an int into the fragment arguments and onCreate reads it back.
 * onCreateView inflates the layout, wires both buttons to dismiss and starts a grow-and-fade-in
 * animation, and onResume then sets the window's gravity and dim. Taps outside the dialog do not
 * cancel it, so one of its two buttons has to close it.
 */
package com.daltedex.literaturemodule.commercial.dialogfragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;

public class AfterWatchRewardDialog extends DialogFragment {

    public static final String TAG = AfterWatchRewardDialog.class.getSimpleName();

    public static final String ARG_STRING = "arg_str";

    private int mArgString;
    private ImageView mBtnClose;
    private TextView mContentTextView;
    private TextView mGoRewardButton;

    public static AfterWatchRewardDialog newInstance(int argString) {

        // The value travels in a Bundle so it is restored when the system recreates the fragment
        // from saved state.
        Bundle args = new Bundle();
        args.putInt(ARG_STRING, argString);
        AfterWatchRewardDialog fragment = new AfterWatchRewardDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArgString = getArguments().getInt(ARG_STRING);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(false);
        if (window != null) {
            // A fully transparent window background lets only the inflated layout's own shape
            // show, instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // requestFeature has to run before the dialog's content is installed, which is why it
            // comes ahead of inflating and returning the view.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View v = inflater.inflate(R.layout.ad_after_watch_reward_dialog, container);

        mBtnClose = (ImageView) v.findViewById(R.id.close_id);
        mContentTextView = (TextView) v.findViewById(R.id.content_text);
        mGoRewardButton = (TextView) v.findViewById(R.id.go_to_rewardvideo_id);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss still closes the dialog after the activity has saved
                // its state, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        mGoRewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        String content = "现在起##分钟内，您可享受无广告阅读。";
        // The "##分钟" placeholder becomes the interval plus the minutes unit; with an interval of
        // 30 the text reads "现在起30分钟内，您可享受无广告阅读。".
        content = content.replace("##分钟", AdIntervalUtil.getRewardVideoInterval() + "分钟");
        mContentTextView.setText(content);
        // Scales from 10% to full size about the view's own center while alpha rises from 0.1 to
        // 1, both over 300 ms because the set's duration overrides its children's.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        v.setAnimation(animationSet);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Dims whatever is behind the dialog by 0.75 and is applied again on every resume.
            params.dimAmount = 0.75f;
            window.setAttributes(params);
        }

    }
}
