/*
 * Shows a horizontal row of up to three book slots, each with a cover, title and author, and each
 * opens its book's detail page when tapped. init looks up the views, registers this as the click
 * listener of each slot, sizes the covers and sets the gaps. bindView keeps the list and fills one
 * slot per element. onClick maps the tapped slot's id to list index 0, 1 or 2. Slots past the list
 * size stay GONE and get no clicks, so a tapped slot's index is always within mList. bindView must
 * run before any slot is tapped.
 */
package com.daltedex.literaturemodule.book.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.ScreenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.store2.StoreBook
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.utils.ImageUtil

class BookView2(context: Context?, set: AttributeSet?):LinearLayout(context,set), View.OnClickListener{


    private val bookCover1: ImageView
    private val bookCover2: ImageView
    private val bookCover3: ImageView
    private val bookTitle1:TextView
    private val bookTitle2:TextView
    private val bookTitle3:TextView
    private val bookAuthor1:TextView
    private val bookAuthor2:TextView
    private val bookAuthor3:TextView
    private val bookRel1:LinearLayout
    private val bookRel2:LinearLayout
    private val bookRel3:LinearLayout
    /**
     * Set by bindView and indexed by onClick according to the slot tapped.
     */
    private lateinit var mList: List<StoreBook>

    init {
        View.inflate(context,R.layout.act_store_book2, this)
        orientation = HORIZONTAL
        bookCover1 = findViewById(R.id.iv_book_cover1)
        bookCover2 = findViewById(R.id.iv_book_cover2)
        bookCover3 = findViewById(R.id.iv_book_cover3)

        bookTitle1 = findViewById(R.id.tv_book_name1)
        bookTitle2 = findViewById(R.id.tv_book_name2)
        bookTitle3 = findViewById(R.id.tv_book_name3)

        bookAuthor1 = findViewById(R.id.tv_book_author1)
        bookAuthor2 = findViewById(R.id.tv_book_author2)
        bookAuthor3 = findViewById(R.id.tv_book_author3)

        bookRel1 = findViewById(R.id.book_rel1)
        bookRel2 = findViewById(R.id.book_rel2)
        bookRel3 = findViewById(R.id.book_rel3)

        bookRel1.setOnClickListener(this)
        bookRel2.setOnClickListener(this)
        bookRel3.setOnClickListener(this)

        // The 24dp value both narrows the covers and sets the left margin of the second and third
        // slots, so three covers and two gaps fit inside the 16dp sides.
        val paddingHorizontal = DimenUtil.dp2px(16f)*2
        var padding = DimenUtil.dp2px(24f)
        // On a 1080px screen at 3x density this is (1080-96-144)/3 = 280px, with a height of
        // 373px.
        val itemWidth = (ScreenUtil.getScreenWidth() - paddingHorizontal - padding*2 ) / 3
        bookCover1.layoutParams.width = itemWidth
        bookCover1.layoutParams.height = itemWidth * 4/3
        bookCover2.layoutParams.width = itemWidth
        bookCover2.layoutParams.height = itemWidth * 4/3
        bookCover3.layoutParams.width = itemWidth
        bookCover3.layoutParams.height = itemWidth * 4/3
        (bookRel2.layoutParams as LayoutParams).setMargins(padding,0,0,0)
        (bookRel3.layoutParams as LayoutParams).setMargins(padding,0,0,0)
    }

    fun bindView(list:List<StoreBook>){
        // Hiding every slot first means a shorter list on rebind does not leave old slots showing.
        bookRel1.visibility = View.GONE
        bookRel2.visibility = View.GONE
        bookRel3.visibility = View.GONE
        mList = list
        // A two-book list shows slots 1 and 2 and leaves slot 3 hidden.
        if (list.size >=1){
            bookRel1.visibility = View.VISIBLE
            val storeBook = list[0]
            ImageUtil.load(storeBook.bookCoverImage,bookCover1)
            bookTitle1.text = storeBook.bookTitle
            bookAuthor1.text = storeBook.bookAuthor
        }
        if (list.size >=2){
            bookRel2.visibility = View.VISIBLE
            val storeBook = list[1]
            ImageUtil.load(storeBook.bookCoverImage,bookCover2)
            bookTitle2.text = storeBook.bookTitle
            bookAuthor2.text = storeBook.bookAuthor
        }
        if (list.size >=3){
            bookRel3.visibility = View.VISIBLE
            val storeBook = list[2]
            ImageUtil.load(storeBook.bookCoverImage,bookCover3)
            bookTitle3.text = storeBook.bookTitle
            bookAuthor3.text = storeBook.bookAuthor
        }

    }

    override fun onClick(v: View) {
        // Each slot id maps to the list element with the same position.
        when(v.id){
            R.id.book_rel1 ->{
                val bookId = mList[0].bookId.toLong()
                IntentHelper.toDetailBook(context, BookDetailEntrance(bookId, ""))
            }
            R.id.book_rel2 ->{
                val bookId = mList[1].bookId.toLong()
                IntentHelper.toDetailBook(context, BookDetailEntrance(bookId, ""))
            }
            R.id.book_rel3 ->{
                val bookId = mList[2].bookId.toLong()
                IntentHelper.toDetailBook(context, BookDetailEntrance(bookId, ""))
            }
        }
    }

}
