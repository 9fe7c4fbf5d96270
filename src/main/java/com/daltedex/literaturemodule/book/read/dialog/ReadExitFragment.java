/*
 * Shows a non-cancelable dialog of recommended books over the reading screen, one book at a time.
 * newInstance stores the book list and callback, and onCreateView binds the views and calls
 * updateUI to show the first book. Each tap on the retry area spins its icon one full turn, and
 * the animation's end calls updateUI for the next book, wrapping at the end of the list. Quit
 * finishes the host activity, read passes the shown book's id to the callback, and close only
 * dismisses. show stores a flag in SPUtil and records a stat event.
 */
package com.daltedex.literaturemodule.book.read.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ui.AnimationUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.library.stat.Stat;
import com.daltedex.library.utils.SPUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.data.net.module.retain.ReadRetainRecommendBook;

import java.util.List;

/**
 * Precondition: mResult must be non-empty, because updateUI and show both read from it. mResult
 * and callback are set only by newInstance and are kept in fields, not in the arguments Bundle: a
 * dialog the system rebuilds has neither, and closes.
 */
public class ReadExitFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Preference key that show sets to true each time the dialog is shown.
     */
    public static final String READ_RETAIN_DIALOG_SHOW = "read_retain_dialog_show";

    private TextView mExitBt;
    private TextView mReadBt;
    private Callback callback;
    private ImageView mBookImage;
    private TextView mBookName;
    private TextView mBookScore;
    private TextView mBookDes;
    private TextView mBookAuthor;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;
    private RelativeLayout mRetry;

    private List<ReadRetainRecommendBook> mResult;
    /**
     * The book currently on screen; quit and read both use its bookId.
     */
    private ReadRetainRecommendBook mBook;
    private ObjectAnimator mObjectAnimator;
    /**
     * Index of the next book updateUI will show, not the current one. After book i is shown it
     * holds i+1.
     */
    private int bookIndex;

    public interface Callback {
        void toRead(long bookId);
    }

    public static ReadExitFragment newInstance(List<ReadRetainRecommendBook> recommendBooks, Callback callback) {
        ReadExitFragment readExitFragment = new ReadExitFragment();
        readExitFragment.mResult = recommendBooks;
        readExitFragment.callback = callback;
        return readExitFragment;
    }

    private void runAnimation(){

        // Taps during a running spin are ignored, so each finished turn advances by exactly one
        // book.
        if(mObjectAnimator != null && mObjectAnimator.isRunning()){
            return;
        }
        // Only the end value is given, so the animation starts from the current rotation. From 360
        // it turns to 720, one full turn each time.
        mObjectAnimator = ObjectAnimator.ofFloat(mRetry, "rotation", mRetry.getRotation()+360) ;
        mObjectAnimator.setDuration(400);
        mObjectAnimator.addListener(new AnimationUtil.SimpleAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateUI();
            }
        });
        mObjectAnimator.start();

        // Logged only when a new spin actually starts, not for ignored taps.
        Stat.INSTANCE.record("path_read", "key_read_recommend_book_change", "click");
    }

    private void updateUI(){
        // Wraps around the list. With three books, bookIndex is 3 after the third is shown, so the
        // next call resets it to 0 and shows the first again.
        if (bookIndex == mResult.size()){
            bookIndex = 0;
        }
        mBook = mResult.get(bookIndex);
        Glide.with(getContext()).load(mBook.bookCoverImage)
                .into(mBookImage);
        mBookName.setText(mBook.bookTitle);
        String author = mBook.bookAuthor;
        String classification = mBook.bookBClassificationName;
        // Shows the author and secondary classification name together, for example "A | B".
        mBookAuthor.setText(author + " | " + classification);
        mBookScore.setText("追读率："+mBook.rate);
        int star = mBook.star;
        // mStar3 is never changed here, so the first stars come from the layout. A star of 2 or 3
        // hides the fourth and fifth stars, 4 shows only the fourth, and 5 or more shows both.
        if (star <= 3) {
            mStar4.setVisibility(View.GONE);
            mStar5.setVisibility(View.GONE);
        } else if (star == 4) {
            mStar4.setVisibility(View.VISIBLE);
            mStar5.setVisibility(View.GONE);
        } else {
            mStar4.setVisibility(View.VISIBLE);
            mStar5.setVisibility(View.VISIBLE);
        }
        mBookDes.setText("      "+mBook.content);

        // Advanced after showing, so bookIndex always points one past mBook.
        bookIndex++;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is the screen width less 80dp. On a 1080px screen at density 3 that is 1080 -
        // 240 = 840px.
        int width = getResources().getDisplayMetrics().widthPixels;
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            dialogWindow.setBackgroundDrawable(d);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = width - DimentionUtil.dp2px(80);
            lp.windowAnimations = R.style.baseDialogAnimation;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_quit) {
            // The stat records the book on screen when the user quits.
            dismissAllowingStateLoss();
            getActivity().finish();
            Stat.INSTANCE.record("path_read", "key_read_recommend_book_exit", mBook.bookId);
        } else if (id == R.id.btn_read) {
            dismissAllowingStateLoss();
            // Dismisses first, then hands the book currently shown to the caller to open.
            callback.toRead(mBook.bookId);
        } else if (id == R.id.close) {
            dismissAllowingStateLoss();
        } else if(id == R.id.retry_rel){
            runAnimation();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mResult == null) {
            dismissAllowingStateLoss();
            return null;
        }
        Dialog dialog = getDialog();
        // Neither back nor an outside tap closes the dialog, so only the close, quit and read
        // buttons do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            dialogWindow.setBackgroundDrawable(d);
            // Android requires requestFeature before content is added, which is why it runs here,
            // before the inflated view is attached.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.read_retain_dialog, container, false);

        view.findViewById(R.id.close).setOnClickListener(this);

        mExitBt = (TextView) view.findViewById(R.id.btn_quit);
        mReadBt = (TextView) view.findViewById(R.id.btn_read);
        mExitBt.setOnClickListener(this);
        mReadBt.setOnClickListener(this);

        mBookImage = (ImageView) view.findViewById(R.id.img_book);
        mBookName = (TextView) view.findViewById(R.id.tv_book_name);
        mBookAuthor = (TextView) view.findViewById(R.id.tv_book_author_and_sort);
        mBookScore = (TextView) view.findViewById(R.id.score);
        mBookDes = (TextView) view.findViewById(R.id.txt_first_chapter);
        mStar3 = (ImageView) view.findViewById(R.id.star3);
        mStar4 = (ImageView) view.findViewById(R.id.star4);
        mStar5 = (ImageView) view.findViewById(R.id.star5);
        mRetry = (RelativeLayout) view.findViewById(R.id.retry_rel);
        mRetry.setOnClickListener(this);

        // Fills the views with the first book and moves bookIndex from 0 to 1.
        updateUI();

        return view;
    }

    @Override
    public void onDestroy() {
        if(mObjectAnimator != null){
            // Listeners are removed first, because cancelling would otherwise call onAnimationEnd.
            mObjectAnimator.removeAllListeners();
            mObjectAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag and stat are written after the dialog is shown. The stat uses the first book
        // because updateUI shows that one first.
        super.show(manager, tag);
        SPUtil.Companion.getInst().putBoolean(READ_RETAIN_DIALOG_SHOW, true);
        Stat.INSTANCE.record("path_read", "key_read_recommend_book_dialog_show", mResult.get(0).bookId);
    }
}
