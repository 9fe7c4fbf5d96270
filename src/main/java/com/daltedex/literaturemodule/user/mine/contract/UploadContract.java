/*
 * Declares the model, view and presenter roles for book upload: the presenter takes an image Uri
 * and a book name, the model sends the name as an Observable request, and the view receives
 * progress, snackbar and per-step success callbacks.
 */
package com.daltedex.literaturemodule.user.mine.contract;

import android.net.Uri;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.library.net.model.Empty;

import io.reactivex.Observable;

public interface UploadContract {
    interface IModel extends IModelContract {
        Observable<Empty> uploadBook(String name);
    }

    interface IView extends IViewContract {
        void showSnack(String msg);
        void uploading(String msg);
        void onUploadImageSuccess();
        /**
         * Kept separate from onUploadImageSuccess; UploadActivity's success callback calls this
         * setter to flip its own upload flag.
         */
        void setBookImageUploaded();
        void onUploadBookInfoSuccess();
        void setBookFileUploaded();
    }

    interface IPresenter extends IPresenterContract {
        void uploadImage(Uri uri);
        void uploadBookInfo(String name);
    }
}
