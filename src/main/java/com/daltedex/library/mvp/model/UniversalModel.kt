package com.daltedex.library.mvp.model

import com.daltedex.library.mvp.contract.UniversalContract

/**
 * Model for pages that need no page-specific data.
 */
class UniversalModel : BaseModel(), UniversalContract.IModel
