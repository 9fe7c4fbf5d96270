package com.daltedex.literaturemodule.book.read;

/**
 * Answer of the add-to-shelf prompt shown when leaving the reader.
 */
public interface IAddShelfCallBack {

    void addShelfEnsure();

    void addShelfCancel();
}
