package com.daltedex.literaturemodule.book.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.library.utils.DimenUtil;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.data.db.entity.Book;

/**
 * The older reader's line above the page: the book title on a chapter's first page (which shows
 * the chapter title itself), the chapter name on the others.
 */
public class PageTitleView extends FrameLayout {

    private final TextView mTitle;
    private Book mBook;

    public PageTitleView(Context context) {
        this(context, null);
    }

    public PageTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DimenUtil.Companion.dp2px(16f);
        mTitle.setPadding(padding, 0, padding, 0);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.Companion.dp2px(30f)));
    }

    public void setBook(Book book) {
        mBook = book;
    }

    /**
     * currentIndex is the 1-based page of the chapter.
     */
    public void update(int currentIndex, String chapterName) {
        if (currentIndex == 1 && mBook != null && mBook.getBookTitle() != null) {
            mTitle.setText(mBook.getBookTitle());
        } else {
            mTitle.setText(chapterName);
        }
    }

    public void changeTheme(ReadTheme theme) {
        mTitle.setTextColor(theme.getMTextColor());
    }
}
