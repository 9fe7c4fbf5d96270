/*
 * Shows a bottom sheet dialog for reader screen brightness, automatic brightness and eye
 * protection. On create it reads the saved values from the shared ReadSettingManager into fields,
 * pushes them into the widgets, and only then attaches listeners. From then on, each control
 * change applies the effect to the Activity window and writes the new value back to
 * ReadSettingManager. The auto and eye toggles also call Stat.record. The night or day colours are
 * reapplied on every show.
 */
package com.daltedex.literaturemodule.book.read.readerpage.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SeekBar
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.readerpage.PageLoader
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager
import com.daltedex.literaturemodule.utils.BrightnessUtils
import com.daltedex.literaturemodule.utils.EyeUtil
import kotlinx.android.synthetic.main.dialog_read_light_setting.*
import java.lang.ref.WeakReference
import kotlin.properties.Delegates

class LightSettingDialog(
    private val mActivity: Activity,
    private val mPageLoader: PageLoader
) : Dialog(mActivity, R.style.ReadSettingDialog) {
    /**
     * Delegates.notNull throws IllegalStateException if read before assignment, so initData must
     * run before initWidget reads these three fields.
     */
    private var isBrightnessAuto by Delegates.notNull<Boolean>()
    private var mBrightness by Delegates.notNull<Int>()
    private var isEyeProtect by Delegates.notNull<Boolean>()
    private lateinit var mSettingManager: ReadSettingManager

    /**
     * Picks colours and drawables from ReadSettingManager's night-mode flag. It touches the views,
     * so it can only run after setContentView. show() calls it after super.show(), which runs
     * onCreate on the first show. Running it on every show lets the dialog follow night-mode
     * changes made while it was hidden.
     */
    private fun changeTheme() {
        if (ReadSettingManager.get().isNightMode) {
            tv_light.setTextColor(ContextCompat.getColor(context!!, R.color.read_style_night_text))
            tv_eye.setTextColor(ContextCompat.getColor(context!!, R.color.read_style_night_text))
            content.setBackgroundColor(ContextCompat.getColor(context!!, R.color.read_theme_black_top_background))
            read_setting_cb_eye.background = ContextCompat.getDrawable(context!!, R.drawable.selector_read_check_night)
            read_setting_cb_brightness_auto.background = ContextCompat.getDrawable(context!!, R.drawable.selector_read_check_night)
            // The old progress drawable's bounds are copied onto the replacement so the new
            // drawable keeps the seek bar's current size and position.
            val bounds = read_setting_sb_brightness.progressDrawable.bounds
            read_setting_sb_brightness.thumb = ContextCompat.getDrawable(context!!, R.drawable.read_seekbar_thumb_night)
            read_setting_sb_brightness.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.seekbar_bg_night)
            read_setting_sb_brightness.progressDrawable.bounds = bounds
        } else {
            tv_light.setTextColor(ContextCompat.getColor(context!!, R.color.grey_820))
            tv_eye.setTextColor(ContextCompat.getColor(context!!, R.color.grey_820))
            content.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
            read_setting_cb_eye.background = ContextCompat.getDrawable(context!!, R.drawable.selector_read_check)
            read_setting_cb_brightness_auto.background = ContextCompat.getDrawable(context!!, R.drawable.selector_read_check)
            val bounds = read_setting_sb_brightness.progressDrawable.bounds
            read_setting_sb_brightness.thumb = ContextCompat.getDrawable(context!!, R.drawable.read_seekbar_thumb)
            read_setting_sb_brightness.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.seekbar_bg)
            read_setting_sb_brightness.progressDrawable.bounds = bounds
        }

    }

    /**
     * Each brightness path (minus, plus, drag end) does three things in order: it turns auto mode
     * off, applies the value to the Activity and stores it as ReadSettingManager.brightness.
     */
    private fun initClick() {

        read_setting_iv_brightness_minus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //如果当前已经是自动调节模式，则点击加减后，切换成手动模式
                if (read_setting_cb_brightness_auto.isChecked) {
                    // Unchecking fires the auto listener below. That listener applies the old seek
                    // bar progress and stores isBrightnessAuto = false before the new value is
                    // applied here.
                    read_setting_cb_brightness_auto.isChecked = false
                }
                val progress = read_setting_sb_brightness.progress - 1
                // Bounds check at the low end. At progress 0 the result is -1, so the click
                // changes nothing, not even the stored value.
                if (progress >= 0) {
                    read_setting_sb_brightness.progress = progress
                    //设置当前 Activity 的亮度
                    BrightnessUtils.setBrightness(mActivity, progress)
                    //存储亮度的进度条
                    ReadSettingManager.get().brightness = progress
                }
            }
        })

        read_setting_iv_brightness_plus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //如果当前已经是自动调节模式，则点击加减后，切换成手动模式
                if (read_setting_cb_brightness_auto.isChecked) {
                    read_setting_cb_brightness_auto.isChecked = false
                }
                val progress = read_setting_sb_brightness.progress + 1
                // At the high end, when progress already equals max, progress + 1 fails this check
                // and the click is ignored.
                if (progress <= read_setting_sb_brightness.max) {
                    read_setting_sb_brightness.progress = progress
                    //设置当前 Activity 的亮度
                    BrightnessUtils.setBrightness(mActivity, progress)
                    //存储亮度的进度条
                    ReadSettingManager.get().brightness = progress
                }
            }
        })

        read_setting_sb_brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Left empty on purpose: brightness is not applied during a drag, only once
            // onStopTrackingTouch reports the final position.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = seekBar.progress
                if (read_setting_cb_brightness_auto.isChecked) {
                    read_setting_cb_brightness_auto.isChecked = false
                }
                //设置当前 Activity 的亮度
                BrightnessUtils.setBrightness(mActivity, progress)
                //存储亮度的进度条
                ReadSettingManager.get().brightness = progress
            }
        })

        read_setting_cb_brightness_auto.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Turning auto on applies the value that BrightnessUtils.getScreenBrightness
                // reports. Turning it off applies the seek bar's value, so the last manual level
                // comes back. In both cases the stored seek bar brightness stays unchanged.
                if (isChecked) {
                    //获取屏幕的亮度
                    BrightnessUtils.setBrightness(
                        mActivity,
                        BrightnessUtils.getScreenBrightness(mActivity)
                    )
                    Stat.record("path_read","key_read","click_brightness_auto_1")

                } else {
                    //获取 SeekBar高亮，否则会变成系统亮度
                    BrightnessUtils.setBrightness(mActivity, read_setting_sb_brightness.progress)
                    Stat.record("path_read","key_read","click_brightness_auto_0")

                }
                ReadSettingManager.get().isBrightnessAuto = isChecked
            }
        })

        read_setting_cb_eye.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // The flag is stored before the effect is switched. EyeUtil gets the Activity only
                // through a WeakReference, so the EyeUtil instance does not keep the Activity
                // reachable.
                ReadSettingManager.get().isEyeProtect = isChecked
                if (isChecked) {
                    EyeUtil.getInstance().openEye(WeakReference(mActivity))
                    Stat.record("path_read","key_read","click_eye_keep_1")

                } else {
                    EyeUtil.getInstance().closeEye()
                    Stat.record("path_read","key_read","click_eye_keep_0")

                }
            }
        })
    }

    /**
     * Takes a snapshot of the saved settings. Later changes are written straight to
     * ReadSettingManager, not to these fields.
     */
    private fun initData() {
        mSettingManager = ReadSettingManager.get()
        isBrightnessAuto = mSettingManager.isBrightnessAuto
        isEyeProtect = mSettingManager.isEyeProtect
        mBrightness = mSettingManager.brightness
    }

    /**
     * This runs before initClick attaches the listeners, so restoring the saved states triggers no
     * brightness change, eye toggle or Stat.record call.
     */
    private fun initWidget() {
        read_setting_sb_brightness.progress = mBrightness
        read_setting_cb_brightness_auto.isChecked = isBrightnessAuto
        read_setting_cb_eye.isChecked = isEyeProtect
    }

    /**
     * Makes the dialog span the full screen width, fit its content height and sit at the bottom
     * edge. window!! fails if the dialog has no window.
     */
    private fun setUpWindow() {
        //设置Dialog样式
        val window = window!!
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }

    /**
     * The order of the calls matters. The views must exist before setUpWindow and initWidget,
     * initData must fill the notNull fields before initWidget reads them, and initClick comes last
     * so the initial state is set without firing listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_read_light_setting)

        setUpWindow()
        initData()
        initWidget()
        initClick()
    }

    override fun show() {
        super.show()
        changeTheme()
    }

}
