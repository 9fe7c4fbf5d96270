/*
 * Keeps the reader's display and input preferences in SPUtil and reads each value from storage on
 * every access, so nothing is cached in this object. Enum settings are saved as ordinals and
 * turned back into constants with values()[index], so the saved numbers depend on the order in
 * which the enum constants are declared. Callers reach the single shared object through get().
 */
package com.daltedex.literaturemodule.book.read.readerpage.local

import com.daltedex.library.utils.SPUtil

class ReadSettingManager {


    /**
     * The getter indexes values() with the stored ordinal, falling back to DEFAULT's ordinal when
     * nothing is saved; a stored number outside the enum's range throws.
     */
    var pageStyle: PageStyle
        get() = PageStyle.values()[SPUtil.inst!!.getInt(CUSTOM_READ_BG, PageStyle.DEFAULT.ordinal)]
        set(pageStyle) {
            // this.pageStyle is read before the new ordinal is written, so the previous style is
            // still the stored one; setting the same style again leaves the last-style entry
            // unchanged.
            if (this.pageStyle != pageStyle) {
                SPUtil.inst!!.putInt(CUSTOM_READ_BG_LAST, this.pageStyle.ordinal)
            }
            SPUtil.inst!!.putInt(CUSTOM_READ_BG, pageStyle.ordinal)
        }

    // 上一次设置的主题
    val lastPageStyle: PageStyle
        get() = PageStyle.values()[SPUtil.inst!!.getInt(CUSTOM_READ_BG_LAST, PageStyle.DEFAULT.ordinal)]

    /**
     * Falls back to TEXT5's ordinal when no size has been stored.
     */
    var textSize: PageText
        get() = PageText.values()[SPUtil.inst!!.getInt(CUSTOM_READ_TEXT_SIZE, PageText.TEXT5.ordinal)]
        set(textSize) {
            SPUtil.inst!!.putInt(CUSTOM_READ_TEXT_SIZE, textSize.ordinal)
        }

    var isDefaultTextSize: Boolean
        get() = SPUtil.inst!!.getBoolean(CUSTOM_READ_IS_TEXT_DEFAULT, false)
        set(isDefaultTextSize) {
            SPUtil.inst!!.putBoolean(CUSTOM_READ_IS_TEXT_DEFAULT, isDefaultTextSize)
        }

    //夜间模式
    var isNightMode: Boolean
        get() = SPUtil.inst!!.getBoolean(CUSTOM_READ_NIGHT_MODE, false)
        set(isNight) {
            SPUtil.inst!!.putBoolean(CUSTOM_READ_NIGHT_MODE, isNight)
        }

    //护眼模式开关
    var isEyeProtect: Boolean
        get() = SPUtil.inst!!.getBoolean(CUSTOM_READ_IS_EYE_PROTECT, false)
        set(isEyeProtect) {
            SPUtil.inst!!.putBoolean(CUSTOM_READ_IS_EYE_PROTECT, isEyeProtect)
        }

    /**
     * With no saved value, SIMULATION's ordinal is used.
     */
    var pageMode: PageMode
        get() = PageMode.values()[SPUtil.inst!!.getInt(CUSTOM_READ_PAGE_MODE, PageMode.SIMULATION.ordinal)]
        set(mode) {
            SPUtil.inst!!.putInt(CUSTOM_READ_PAGE_MODE, mode.ordinal)
        }

    //当前屏幕亮度
    var brightness: Int
        get() = SPUtil.inst!!.getInt(CUSTOM_READ_BRIGHTNESS, 40)
        set(progress) {
            // The value is stored exactly as given, with no range check; the getter returns 40
            // when nothing is stored.
            SPUtil.inst!!.putInt(CUSTOM_READ_BRIGHTNESS, progress)
        }

    //是否自动调节屏幕亮度
    var isBrightnessAuto: Boolean
        get() = SPUtil.inst!!.getBoolean(CUSTOM_READ_IS_BRIGHTNESS_AUTO, false)
        set(auto) {
            SPUtil.inst!!.putBoolean(CUSTOM_READ_IS_BRIGHTNESS_AUTO, auto)
        }

    //是否音量键翻页
    var isVolumeTurnPage: Boolean
        get() = SPUtil.inst!!.getBoolean(CUSTOM_READ_VOLUME_TURN_PAGE, false)
        set(volumeTurn) {
            SPUtil.inst!!.putBoolean(CUSTOM_READ_VOLUME_TURN_PAGE, volumeTurn)
        }

    companion object {

        const val CUSTOM_READ_BG = "custom_read_bg"
        const val CUSTOM_READ_BG_LAST = "custom_read_mode_last"
        const val CUSTOM_READ_TEXT_SIZE = "custom_read_text_size"
        const val CUSTOM_READ_IS_TEXT_DEFAULT = "custom_read_text_default"
        const val CUSTOM_READ_NIGHT_MODE = "custom_night_mode"
        const val CUSTOM_READ_IS_EYE_PROTECT = "custom_read_is_eye_protect"
        const val CUSTOM_READ_PAGE_MODE = "custom_read_mode"
        const val CUSTOM_READ_BRIGHTNESS = "custom_read_brightness"//当前亮度
        const val CUSTOM_READ_IS_BRIGHTNESS_AUTO = "custom_read_is_brightness_auto"
        const val CUSTOM_READ_VOLUME_TURN_PAGE = "custom_read_volume_turn_page"

        /**
         * The getter creates the instance on first read, so the !! in get() never sees null.
         */
        private var instance : ReadSettingManager ?= null
            get() {
                if (field == null) {
                    field = ReadSettingManager()
                }
                return field!!
            }
            set(value) {
                field = value
            }

        fun get(): ReadSettingManager {
            return instance!!
        }
    }
}
