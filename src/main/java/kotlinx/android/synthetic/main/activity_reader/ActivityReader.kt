/**
 * What the Kotlin Android Extensions plugin generated for layout activity_reader: one property
 * per view id of the layout, looking the view up in the activity.
 */
package kotlinx.android.synthetic.main.activity_reader

import android.app.Activity
import android.support.v4.widget.DrawerLayout
import android.widget.RelativeLayout

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.catalog.CatalogLayout
import com.daltedex.literaturemodule.book.read.readerpage.ReaderView
import com.daltedex.literaturemodule.book.read.view.ErrorView
import com.daltedex.literaturemodule.book.read.view.ReadBottomView
import com.daltedex.literaturemodule.book.read.view.ReadGuideView
import com.daltedex.literaturemodule.book.read.view.ReadTopView
import com.daltedex.literaturemodule.commercial.view.AdChapterVideoView
import com.daltedex.literaturemodule.commercial.view.AdUnLockPageView
import com.daltedex.literaturemodule.reward.view.RewardEntranceView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.ac_read_drawer: DrawerLayout
    get() = findViewById(R.id.ac_read_drawer)

val Activity.refreshLayout: SmartRefreshLayout
    get() = findViewById(R.id.refreshLayout)

val Activity.view_reader: ReaderView
    get() = findViewById(R.id.view_reader)

val Activity.error_view: ErrorView
    get() = findViewById(R.id.error_view)

val Activity.act_ad_unlock_page: AdUnLockPageView
    get() = findViewById(R.id.act_ad_unlock_page)

val Activity.act_ad_video_page: AdChapterVideoView
    get() = findViewById(R.id.act_ad_video_page)

val Activity.act_ad_page_new: RelativeLayout
    get() = findViewById(R.id.act_ad_page_new)

val Activity.reward_entrance_view: RewardEntranceView
    get() = findViewById(R.id.reward_entrance_view)

val Activity.view_read_top: ReadTopView
    get() = findViewById(R.id.view_read_top)

val Activity.view_read_bottom: ReadBottomView
    get() = findViewById(R.id.view_read_bottom)

val Activity.act_read_guide: ReadGuideView
    get() = findViewById(R.id.act_read_guide)

val Activity.ac_read_catalogue: CatalogLayout
    get() = findViewById(R.id.ac_read_catalogue)
