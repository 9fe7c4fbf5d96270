/*
 * Provides a search box widget that forwards submitted keywords and blank-input events to a
 * host-supplied callback. The constructor inflates the layout, then wires three inputs: the
 * keyboard's search action, the search button and the clear button. Both submit paths trim the
 * text and ignore it when empty. For non-empty text they hide the keyboard before calling
 * callback.search. A text watcher calls callback.clear whenever the text becomes blank, so the
 * clear button and updateUI("") also reach clear. On creation the box takes focus and requests the
 * soft keyboard.
 */
package com.daltedex.literaturemodule.search.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltedex.literaturemodule.R

class SearchEditView : RelativeLayout, View.OnClickListener {

    private var mEditText: EditText? = null

    private var clearBt: RelativeLayout? = null

    private var mSearchBt: RelativeLayout? = null

    /**
     * Set by the host after construction; every call goes through a safe call, so while this is
     * null, search and clear events are dropped.
     */
    var callback: SearchEditCallback? = null

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {

        View.inflate(context, R.layout.search_edit_view, this)
        this.mEditText = findViewById(R.id.edit_text)
        this.clearBt = findViewById(R.id.clear_bt)
        this.clearBt?.setOnClickListener(this)

        // Handles only IME_ACTION_SEARCH and returns true even for blank input, so that action is
        // consumed with nothing sent; other actions return false and get default handling.
        this.mEditText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming makes "  novel " submit as "novel" and makes "   " count as empty.
                    var search = mEditText?.text?.toString()?.trim()
                    if (!TextUtils.isEmpty(search)) {
                        hideKeyboard(context!!)
                        callback?.search(search!!)
                    }
                    return true
                }
                return false
            }
        })

        this.mEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // This runs on every edit, so deleting a line of spaces one by one calls clear after
            // each deletion that leaves the text blank.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val search = s.toString()
                if (TextUtils.isEmpty(search.trim()))
                    callback?.clear()
            }
        })

        this.mSearchBt = findViewById(R.id.search_bt)
        this.mSearchBt?.setOnClickListener(this)

        // Focus must be requested before showSoftInput, which targets the view that has input
        // focus.
        this.mEditText?.isFocusable = true
        this.mEditText?.isFocusableInTouchMode = true
        this.mEditText?.requestFocus()

        val inputManager: InputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as (InputMethodManager)
        inputManager.showSoftInput(this.mEditText, 0);
    }

    fun hideKeyboard(context: Context) {
        val imm: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.mEditText?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    override fun onClick(view: View?) {
        val i = view?.id
        if (i == R.id.clear_bt) {
            // Swapping in an empty Editable fires the text watcher above, which is what notifies
            // callback.clear.
            this.mEditText?.text = Editable.Factory.getInstance().newEditable("")
        } else if (i == R.id.search_bt) {
            val searchKeyWord = getSearchKeyWord()
            if (!TextUtils.isEmpty(searchKeyWord)) {
                hideKeyboard(context)
                callback?.search(searchKeyWord)
            }
        }
    }

    /**
     * Returns the same trimmed value the keyboard path submits, for example "ab " gives "ab".
     */
    fun getSearchKeyWord(): String {
        val sarch = this.mEditText?.text.toString()
        return sarch.trim()
    }

    /**
     * Replaces the text without submitting a search and moves the cursor to the end, for example
     * "abc" puts it at index 3.
     */
    fun updateUI(mes: String) {
        this.mEditText?.text = Editable.Factory.getInstance().newEditable(mes)
        this.mEditText?.setSelection(mes.length)
    }

    interface SearchEditCallback {

        fun search(search: String)

        fun clear()

    }
}
