/*
 * Runs a screen for reporting errors on a reading page. It reads the book and chapter names from
 * the launching intent, shows them, and builds a flexbox of toggleable error tags. On submit, it
 * packs the checked tags, free text and contact field into a ReadFeedback and hands it to the
 * presenter. All tag state lives in mErrorTagList: each tap flips one tag and redraws every tag
 * view, and the same pass decides whether submit is clickable. The presenter reports back through
 * the success and failure callbacks.
 */
package com.daltedex.literaturemodule.book.read.readfeedback

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.ReadFeedbackEntrance
import com.daltedex.literaturemodule.book.read.contract.ReadReedBackContract
import com.daltedex.literaturemodule.book.read.presenter.ReadFeedBackPresenter
import com.daltedex.literaturemodule.book.read.readfeedback.bean.ErrorTag
import com.daltedex.literaturemodule.data.net.module.readfeedback.ReadFeedback
import com.google.android.flexbox.FlexboxLayout

class ReadFeedbackActivity : BaseMvpFragmentActivity<ReadReedBackContract.IPresenter>(), ReadReedBackContract.IView {

    private var titleContainer: TitleBar? = null
    var mEditTextContent: EditText? = null
    var mEditTextPhone: EditText? = null
    var mSubmitTv: TextView? = null
    var mBookNameTv: TextView? = null
    var mChapterNameTv: TextView? = null
    var mFlexboxLayout: FlexboxLayout? = null
    /**
     * Built in initView from mErrorTagNameList, one ErrorTag per name in the same order, so it
     * stays null until initView runs.
     */
    var mErrorTagList: ArrayList<ErrorTag>? = null
    /**
     * These five labels set both the tag count and the tag order shown in the flexbox.
     */
    val mErrorTagNameList = listOf<String>("不良信息", "乱码、错别字、拼音", "排版混乱", "内容空白或缺字", "章节错乱、丢失")

    var mBookName: String? = null
    var mChapterName: String? = null

    var mReadFeedbackEntrance: ReadFeedbackEntrance? = null

    override fun getLayoutId(): Int {
        return R.layout.act_read_feedback
    }

    override fun initView() {
        Stat.record("path_read", "key_error_feedback_show", "show")
        // The launching intent must carry a ReadFeedbackEntrance under the "entrance" key, because
        // the cast to a non-null type throws if the extra is absent.
        mReadFeedbackEntrance = intent.getSerializableExtra("entrance") as ReadFeedbackEntrance
        mBookName = mReadFeedbackEntrance?.bookName
        mChapterName = mReadFeedbackEntrance?.chapterName
        titleContainer = findViewById(R.id.titlebarWhite)
        if (titleContainer != null) {
            titleContainer!!.setTitle("报错")
            titleContainer!!.setLineVisibility(View.VISIBLE)
            titleContainer!!.setLeftImageVisiable(true)
            titleContainer!!.setUpLeftImage(object : TitleBar.OnLeftClick {
                override fun onLeftClick(): Boolean {
                    finish()
                    return false
                }

            })
        }
        mFlexboxLayout = findViewById(R.id.flexbox)
        mEditTextContent = findViewById(R.id.edit_text_content)
        mEditTextPhone = findViewById(R.id.edit_text_phone)
        mSubmitTv = findViewById(R.id.act_feedback_submit)
        mSubmitTv?.setOnClickListener(this)
        mBookNameTv = findViewById(R.id.book_name)
        mChapterNameTv = findViewById(R.id.chapter_name)

        mBookNameTv?.text = "《${mBookName}》"
        mChapterNameTv?.text = mChapterName

        // Every tag starts unchecked, so the first redraw leaves submit disabled.
        mErrorTagList = ArrayList()
        for (name in mErrorTagNameList) {
            val errorTag = ErrorTag()
            errorTag.name = name
            mErrorTagList?.add(errorTag)
        }
        updateFlexboxLayoutUI()
    }

    /**
     * Keeps the screen open so the user can resubmit. Only the success path records a stat and
     * finishes.
     */
    override fun onReadPageFeedbackFailed() {
        ToastUtil.show("提交失败")
    }

    override fun onReadPageFeedbackSuccess() {
        ToastUtil.show("提交成功")
        Stat.record("path_read", "key_error_feedback_upload_ok", "upload_ok")
        finish()
    }

    override fun onViewClick(v: View) {
        if (v.id == R.id.act_feedback_submit) {
            // The text fields are trimmed, but empty text is still sent. Only the tag selection
            // controls whether submit can be tapped.
            val content = mEditTextContent?.text.toString().trim()
            val str = mEditTextPhone?.text.toString().trim()
            val mReadFeedback = ReadFeedback()
            mReadFeedback.setBookTitle(mBookName)
            mReadFeedback.setChapterName(mChapterName)
            mReadFeedback.setErrorDesc(getDefaultErrorTag())
            mReadFeedback.setExtra(content)
            mReadFeedback.setContactWay(str)
            // The result comes back asynchronously through onReadPageFeedbackSuccess or
            // onReadPageFeedbackFailed.
            presenter.readPageFeedback(mReadFeedback)
        }
    }

    override fun registerPresenter(): Class<out ReadReedBackContract.IPresenter> {
        return ReadFeedBackPresenter::class.java
    }

    public fun updateFlexboxLayoutUI() {
        var isCheck: Boolean = false
        // Clearing first means each call fully rebuilds the views from mErrorTagList, so the
        // checked state shown always matches the list.
        mFlexboxLayout?.removeAllViews()
        mErrorTagList?.forEach { tag ->
            val view = View.inflate(this, R.layout.read_feedback_item_view, null)
            val title = view.findViewById<TextView>(R.id.title)
            val relativeLayout = view.findViewById<RelativeLayout>(R.id.item_rel)

            title.text = tag.name
            // Attaches the ErrorTag to its item view. The click listener itself uses the captured
            // tag.
            relativeLayout.setTag(tag)
            if (tag.check) {
                isCheck = true
                relativeLayout.background = resources.getDrawable(R.drawable.error_tag_feedback_checked_bg)
                title.setTextColor(Color.parseColor("#ffffff"))
            } else {
                relativeLayout.background = resources.getDrawable(R.drawable.error_tag_item_view_bg)
                title.setTextColor(Color.parseColor("#313131"))
            }
            // Toggle the tag and rebuild the tag list
            relativeLayout.setOnClickListener {
                // Because the ErrorTag object is changed in place, getDefaultErrorTag sees the new
                // state on submit without any extra bookkeeping.
                tag.check = !tag.check
                updateFlexboxLayoutUI()
            }
            mFlexboxLayout?.addView(view)
        }
        // Submit is only enabled while at least one tag is checked
        if (isCheck) {
            mSubmitTv?.background = resources.getDrawable(R.drawable.feedback_enable)
            // Clickability is set directly from isCheck, which any checked tag in the pass sets to
            // true.
            mSubmitTv?.isClickable = true
        } else {
            mSubmitTv?.background = resources.getDrawable(R.drawable.feedback_disable)
            mSubmitTv?.isClickable = false
        }
    }

    // Joins the names of the checked tags with commas
    fun getDefaultErrorTag(): String? {
        // The value starts as an empty string, so with no tags checked the result is "".
        var errorDesc: String? = ""
        mErrorTagList?.let {
            for (item in it) {
                if (item.check) {
                    if (errorDesc != null) {
                        // Names are added in list order, each followed by a comma. For example,
                        // checking the second and fourth tags builds "name2,name4,".
                        errorDesc += item.name + ","
                    } else {
                        errorDesc = null
                    }
                }
            }
        }
        // Drops only the last trailing comma, so "name2,name4," becomes "name2,name4".
        if (errorDesc != null && errorDesc!!.endsWith(",")) {
            errorDesc = errorDesc!!.subSequence(0, errorDesc!!.length - 1).toString()
        }
        return errorDesc
    }
}
