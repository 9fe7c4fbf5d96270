/**
 * What the Kotlin Android Extensions plugin generated for layout dialog_read_light_setting: one
 * property per view id of the layout, looking the view up in the dialog.
 */
package kotlinx.android.synthetic.main.dialog_read_light_setting

import android.app.Dialog
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.daltedex.literaturemodule.R

val Dialog.content: LinearLayout
    get() = findViewById(R.id.content)

val Dialog.tv_light: TextView
    get() = findViewById(R.id.tv_light)

val Dialog.read_setting_iv_brightness_minus: ImageView
    get() = findViewById(R.id.read_setting_iv_brightness_minus)

val Dialog.read_setting_sb_brightness: SeekBar
    get() = findViewById(R.id.read_setting_sb_brightness)

val Dialog.read_setting_iv_brightness_plus: ImageView
    get() = findViewById(R.id.read_setting_iv_brightness_plus)

val Dialog.read_setting_cb_brightness_auto: CheckBox
    get() = findViewById(R.id.read_setting_cb_brightness_auto)

val Dialog.tv_eye: TextView
    get() = findViewById(R.id.tv_eye)

val Dialog.read_setting_cb_eye: CheckBox
    get() = findViewById(R.id.read_setting_cb_eye)
