/*
 * Declares the model, view and presenter roles for editing the shelf. The presenter reads the
 * shelf books and removes a chosen list, and the view receives the books and is told when removal
 * succeeds. The model role adds no methods.
 */
package com.daltedex.literaturemodule.book.shelf.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.data.db.entity.Book;

import java.util.List;

public interface ShelfEditContract {
    interface IModel extends IModelContract {


    }

    interface IView extends IViewContract {
        void onGetShelfBooks(List<Book> books);

        void removeBooksSuccess();
    }

    interface IPresenter extends IPresenterContract {
        void getShelfBooks();

        void removeBooks(List<Book> books);
    }
}
