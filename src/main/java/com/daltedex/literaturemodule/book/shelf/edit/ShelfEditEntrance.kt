package com.daltedex.literaturemodule.book.shelf.edit

import java.io.Serializable

/**
 * Serializable so it can travel as the "entrance" intent extra of the shelf edit page.
 */
class ShelfEditEntrance : Serializable
