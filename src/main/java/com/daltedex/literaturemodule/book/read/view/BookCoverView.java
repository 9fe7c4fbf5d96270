package com.daltedex.literaturemodule.book.read.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.library.utils.ResUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.readerpage.local.PageStyle;
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.utils.ImageUtil;

public class BookCoverView extends RelativeLayout {

    private TextView mBookTitle;
    private TextView mBookAuthor;
    private TextView mBookDes;
    private ImageView mBookImage;
    private TextView mAppCopyright;
    private TextView mAppCopyrightDes;
    /**
     * These four thin views frame the cover. Every theme branch gives all four the same drawable,
     * so the frame always looks uniform.
     */
    private View mLineTop;
    private View mLineLeft;
    private View mLineRight;
    private View mLineBottom;
    /**
     * update reads this Book. It stays null until setBook is called, and update dereferences it
     * without a check.
     */
    private Book mBook;

    /**
     * Each shorter constructor delegates to the three-argument one, so inflation and view lookup
     * happen exactly once per instance.
     */
    public BookCoverView(Context context) {
        this(context, null);
    }

    public BookCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout. The findViewById calls below depend on that and on the ids existing in
        // book_cover_view.
        LayoutInflater.from(getContext()).inflate(R.layout.book_cover_view, this);
        mBookDes = findViewById(R.id.book_des);
        mBookImage = findViewById(R.id.book_image);
        mBookTitle = findViewById(R.id.book_name);
        mBookAuthor = findViewById(R.id.book_author);
        mAppCopyright = findViewById(R.id.app_copyright);
        mAppCopyrightDes = findViewById(R.id.app_copyright_des);

        mLineTop = findViewById(R.id.line_top);
        mLineRight = findViewById(R.id.line_right);
        mLineBottom = findViewById(R.id.line_bottom);
        mLineLeft = findViewById(R.id.line_left);
    }

    /**
     * Fills every child view from mBook, so setBook must come first or the first line throws a
     * NullPointerException. Colors are applied last through the no-argument changeTheme(), so they
     * follow the saved page style.
     */
    public void update(ReadTheme theme) {
        // ImageUtil loads the book's cover image value into mBookImage.
        ImageUtil.INSTANCE.load(getContext(), mBook.getBookCoverImage(), mBookImage);
        mBookTitle.setText(mBook.getBookTitle());
        mBookAuthor.setText(mBook.getBookAuthor());
        // Joins the classification name, two spaces, the word count and the suffix. For example,
        // classification "玄幻" with count 120 gives "玄幻  120W字".
        mBookDes.setText(mBook.getBookBClassificationName() + "  " + mBook.getBookWordsNum() + "W字");
        String bookCopyright = mBook.getCopyright_owner();
        // A null or empty owner becomes "". This keeps the literal "null" out of the notice and
        // keeps the length() call used for the span from throwing.
        if (TextUtils.isEmpty(bookCopyright)) {
            bookCopyright = "";
        }
        // The notice is the five-character prefix "本作品由 ", then the owner, then string A_000048
        // formatted with the app name. For example, owner "ABC" sits at indices 5 to 8, which is
        // the range the span bolds. An empty owner gives a zero-length span from 5 to 5, so
        // nothing is bolded.
        SpannableString text = new SpannableString("本作品由 " + bookCopyright + String.format(getContext().getString(R.string.A_000048), getContext().getString(R.string.novel_app_name)));
        // bold the copyright owner right after the 5-char prefix
        text.setSpan(new StyleSpan(Typeface.BOLD), 5, bookCopyright.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mAppCopyright.setText(text);
        changeTheme();
    }

    /**
     * Visibility changes only; the content stays whatever the last update set.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden cover takes no layout space.
     */
    public void dissmiss() {
        setVisibility(View.GONE);
    }

    /**
     * Compares the saved page style against NIGHT, GREEN, YELLOW, DEFAULT and GREY in that order.
     * Any other style falls through to the light set. The page style is fetched from
     * ReadSettingManager again for each comparison.
     */
    public void changeTheme() {
        if (ReadSettingManager.Companion.get().getPageStyle() == PageStyle.NIGHT) {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);
            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_black));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_black));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_black));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_black));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_black));
        } else if (ReadSettingManager.Companion.get().getPageStyle() == PageStyle.GREEN) {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);
            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_green));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_green));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_green));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
        } else if (ReadSettingManager.Companion.get().getPageStyle() == PageStyle.YELLOW) {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);
            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_yellow));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_yellow));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_yellow));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
        } else if (ReadSettingManager.Companion.get().getPageStyle() == PageStyle.DEFAULT) {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_default);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_default);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_default);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_default);
            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_default));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_default));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_default));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_style_yellow_text));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_style_yellow_text));
        } else if (ReadSettingManager.Companion.get().getPageStyle() == PageStyle.GREY) {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_grey);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_grey);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_grey);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_grey);
            mBookTitle.setTextColor(getResources().getColor(R.color.read_style_grey_text));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_grey));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_grey));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_style_grey_text));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_style_grey_text));
        } else {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);
            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_light));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_light));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_light));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
        }
        // In every branch, including the fallback, the background drawable comes from the current
        // page style's getBgRes.
        setBackground(ResUtil.INSTANCE.getDrawable(ReadSettingManager.Companion.get().getPageStyle().getBgRes()));
    }

    /**
     * Applies the same mapping from an explicit ReadTheme. Only BLACK, GREEN and YELLOW get their
     * own colors, and every other theme gets the light set. The theme must be non-null, because
     * the final background lookup calls a method on it.
     */
    public void changeTheme(ReadTheme theme) {
        if (theme == ReadTheme.BLACK) {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);
            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_black));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_black));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_black));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_black));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_black));
        } else if (theme == ReadTheme.GREEN) {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);
            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_green));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_green));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_green));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
        } else if (theme == ReadTheme.YELLOW) {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);
            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_yellow));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_yellow));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_yellow));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
        } else {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);
            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_light));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_light));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_light));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
        }

        // The background drawable id comes from the theme itself rather than from
        // ReadSettingManager, so this overload does not consult the saved page style.
        setBackground(ResUtil.INSTANCE.getDrawable(theme.getMBackgroundColor()));
    }

    /**
     * Only stores the reference. Nothing on screen changes until update is called.
     */
    public void setBook(Book book) {
        mBook = book;
    }
}
