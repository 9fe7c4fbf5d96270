package com.daltedex.literaturemodule.vebview;

import android.content.Context;

import com.daltedex.library.utils.StringUtils;
import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance;
import com.daltedex.literaturemodule.book.read.BookReadEntrance;
import com.daltedex.literaturemodule.book.store.banner.BannerWebEntrance;
import com.daltedex.literaturemodule.book.store.booklist.BookListEntrance;
import com.daltedex.literaturemodule.global.IntentHelper;

public class WebViewDispatcher implements IWebviewDispatcher {

    @Override
    public boolean filterUrl(Context context, String url, WebViewCallback webviewCallback) {
        boolean filtered = false;
        // A null context, or a URL that StringUtils.isEmptyOrNullStr flags, gives false without
        // classifying the URL.
        if (context == null || StringUtils.isEmptyOrNullStr(url)) {
            filtered = false;
        } else {
            // getWebViewAction trims again, but this trimmed copy is also what the payload parsers
            // below receive.
            url = url.trim();
            switch (AbstractWebViewUtils.getWebViewAction(url)) {
                // Tab switches pass fixed indexes: shelf 0, store 1, category 2, mine 3.
                case ENTRANCE_SHELF: {
                    IntentUtils.startPageIntent(0);
                    filtered = true;
                    break;
                }
                case ENTRANCE_STORE: {
                    IntentUtils.startPageIntent(1);
                    filtered = true;
                    break;
                }
                case ENTRANCE_CATEGORY: {
                    IntentUtils.startPageIntent(2);
                    filtered = true;
                    break;
                }
                case ENTRANCE_MINE: {
                    IntentUtils.startPageIntent(3);
                    filtered = true;
                    break;
                }
                case GO_LOGIN: {
                    IntentHelper.INSTANCE.toLogin(context);
                    filtered = true;
                    break;
                }
                case ENTRANCE_WELFARE_CENTER: {
                    IntentHelper.INSTANCE.toWelfare(context);
                    filtered = true;
                    break;
                }
                case ENTRANCE_REDEEM: {
                    IntentHelper.INSTANCE.toPointsRedeem(context, -1);
                    filtered = true;
                    break;
                }
                case ENTRANCE_REWARD: {
                    IntentHelper.INSTANCE.toLottery(context, -1);
                    filtered = true;
                    break;
                }
                // The parsed entrance is null when the URL has no usable result= JSON. It is
                // passed to IntentHelper unchanged, and the URL still counts as handled.
                case ENTRANCE_BOOK_DETAIL: {
                    BookDetailEntrance entrance = WebViewUtils.getBookId(url);
                    IntentHelper.INSTANCE.toDetailBook(context, entrance);
                    filtered = true;
                    break;
                }
                case ENTRANCE_BOOK_LIST_DETAIL: {
                    BookListEntrance entrance = WebViewUtils.getBookListId(url);
                    IntentHelper.INSTANCE.toBookList(context, entrance);
                    filtered = true;
                    break;
                }
                case ENTRANCE_BOOK_READ: {
                    BookReadEntrance bookReadEntrance = WebViewUtils.getBookReadEntrance(url);
                    IntentHelper.INSTANCE.toBookRead(context, bookReadEntrance);
                    filtered = true;
                    break;
                }
                case ENTRANCE_H5WEB: {
                    BannerWebEntrance entrance = WebViewUtils.getBannerWebEntrance(url);
                    IntentHelper.INSTANCE.toBannerWeb(context, entrance);
                    filtered = true;
                    break;
                }
                // Unlisted actions, including LYG_DEFAULT for unknown URLs, leave filtered false.
                default:
                    filtered = false;
                    break;
            }
        }
        return filtered;
    }
}
