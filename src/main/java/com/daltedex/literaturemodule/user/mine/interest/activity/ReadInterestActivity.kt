package com.daltedex.literaturemodule.user.mine.interest.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.user.mine.interest.bean.ReadInterestEntrance
import com.daltedex.literaturemodule.user.mine.interest.fragment.ReadInterestFragment
import com.daltedex.literaturemodule.utils.FragmentUtil

/**
 * Hosts [ReadInterestFragment]; the "entrance" extra says where the user came from.
 */
class ReadInterestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_read_interest)
        findViewById<TitleBar>(R.id.titlebarWhite)?.run {
            setTitle("阅读喜好")
            setLeftImageVisiable(true)
            setUpLeftImage {
                finish()
                return@setUpLeftImage false
            }
        }
        val entrance = intent.getSerializableExtra("entrance") as? ReadInterestEntrance
        if (savedInstanceState == null) {
            FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_read_interest_container,
                    ReadInterestFragment.newInstance(entrance?.from ?: 0))
        }
    }
}
