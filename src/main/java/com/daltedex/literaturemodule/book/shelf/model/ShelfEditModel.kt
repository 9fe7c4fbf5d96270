package com.daltedex.literaturemodule.book.shelf.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.literaturemodule.book.shelf.contract.ShelfEditContract

/**
 * The shelf edit presenter works on the local store directly, so its model adds nothing.
 */
class ShelfEditModel : BaseModel(), ShelfEditContract.IModel
