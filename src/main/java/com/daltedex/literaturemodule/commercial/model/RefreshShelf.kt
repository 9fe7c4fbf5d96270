package com.daltedex.literaturemodule.commercial.model

/**
 * RxBus event: the shelf should cache fresh ads.
 */
class RefreshShelf
