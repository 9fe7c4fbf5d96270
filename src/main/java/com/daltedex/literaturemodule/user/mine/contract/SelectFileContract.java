package com.daltedex.literaturemodule.user.mine.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.user.mine.upload.bookfile.FileBean;

import java.util.List;

/**
 * MVP contract for picking the book file to upload: the presenter lists the text files on the
 * device and takes the one picked.
 */
public interface SelectFileContract {
    interface IModel extends IModelContract {
    }

    interface IView extends IViewContract {
        void onQueryFilesSuccess(List<FileBean> files);

        void onUploadBookFileSuccess();

        void showSnack(String text);

        void uploading(String content);
    }

    interface IPresenter extends IPresenterContract {
        void queryFiles();

        void uploadBookFile();
    }
}
