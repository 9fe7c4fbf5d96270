/*
 * Shows a centered, title-less popup before a reward video, telling the reader that a short video
 * earns the number of ad-free minutes returned by AdIntervalUtil.getRewardVideoInterval.
 * newInstance stores an int argument that onCreate reads back. onCreateView inflates the layout,
 * wires the close button to dismiss, and wires the action button to dismiss and record a
 * statistics event, then starts a grow-and-fade-in animation. onResume sets the window's gravity
 * and dim afterwards. Taps outside do not cancel the dialog.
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

import com.daltedex.library.stat.Stat;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;

public class BeforeWatchRewardDialog extends DialogFragment {

    public static final String TAG = BeforeWatchRewardDialog.class.getSimpleName();

    public static final String ARG_STRING = "arg_str";

    private int mArgString;
    private ImageView mBtnClose;
    private TextView mContentTextView;
    private TextView mGoRewardButton;

    public static BeforeWatchRewardDialog newInstance(int argString) {

        Bundle args = new Bundle();
        // Arguments survive fragment recreation only through this Bundle, not through constructor
        // parameters.
        args.putInt(ARG_STRING, argString);
        BeforeWatchRewardDialog fragment = new BeforeWatchRewardDialog();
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
            // A transparent background removes the default dialog frame so only the layout's own
            // drawing is visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Must precede installing the content view, so it sits before the inflate call.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View v = inflater.inflate(R.layout.ad_before_watch_reward_dialog, container);

        mBtnClose = (ImageView) v.findViewById(R.id.close_id);
        mContentTextView = (TextView) v.findViewById(R.id.content_text);
        mGoRewardButton = (TextView) v.findViewById(R.id.go_to_rewardvideo_id);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog this way records nothing; only the action button logs an
                // event.
                dismissAllowingStateLoss();
            }
        });
        mGoRewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Logs the click under "path_ad"/"key_ad" after the dismiss call; nothing in this
                // dialog starts playback, it only closes and records.
                Stat.INSTANCE.record("path_ad", "key_ad", "reward_ad_button_click");
            }
        });
        String content = "观看15~30秒小视频，即可享受##分钟无广告阅读。建议在Wi-Fi环境下观看。";
        // The text offers a 15 to 30 second video for ## minutes of ad-free reading and suggests
        // Wi-Fi; with an interval of 20, "##分钟" becomes "20分钟".
        content = content.replace("##分钟", AdIntervalUtil.getRewardVideoInterval() + "分钟");
        mContentTextView.setText(content);
        //添加动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The shared-interpolator set runs this fade from 0.1 to full opacity together with the
        // scale from the view's center, all lasting 300 ms as set on the set.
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
            // Horizontal centering with a 0.75 dim behind the dialog, reapplied each time the
            // fragment resumes.
            params.dimAmount = 0.75f;
            window.setAttributes(params);
        }

    }
}
