package com.daltedex.literaturemodule.book.read;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.utils.EyeUtil;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static com.daltedex.literaturemodule.book.read.ReaderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Brightness and eye care: the seek bar and +/- set the window brightness, auto, the eye-care overlay. */
@RunWith(NovelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrightnessTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        EyeUtil.getInstance().destroy(); // its overlay window would outlive this test's activity
        StubServer.stop();
    }

    private static float brightness(ReadActivity a) {
        return a.getWindow().getAttributes().screenBrightness;
    }

    /** The eye-care overlay's colour, or null when there is no overlay window. */
    private static Integer overlay(ReadActivity a) {
        ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
        for (View v : wm.getViews()) {
            if (v.getClass() == RelativeLayout.class && v.getBackground() instanceof ColorDrawable) {
                return ((ColorDrawable) v.getBackground()).getColor();
            }
        }
        return null;
    }

    @Test
    public void seekBarAndButtonsSetBrightnessAutoAndEyeCare() throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 180);
        ReadActivity a = open(storeBook(2)).get();
        turn(a, true); // off the cover
        menu(a);
        a.findViewById(R.id.layout_read_bottom_light).performClick();
        idle(100);
        Dialog d = ShadowDialog.getLatestDialog();
        SeekBar bar = d.findViewById(R.id.read_setting_sb_brightness);

        // a drag on the seek bar to about three quarters
        drag(bar, bar.getWidth() * 0.2f, bar.getHeight() / 2f, bar.getWidth() * 0.75f, bar.getHeight() / 2f);
        int p = bar.getProgress();
        assertTrue(String.valueOf(p), p > 150 && p < 230);
        assertEquals(p / 255f, brightness(a), 1e-4);
        d.findViewById(R.id.read_setting_iv_brightness_plus).performClick();
        assertEquals((p + 1) / 255f, brightness(a), 1e-4);
        d.findViewById(R.id.read_setting_iv_brightness_minus).performClick();
        d.findViewById(R.id.read_setting_iv_brightness_minus).performClick();
        assertEquals((p - 1) / 255f, brightness(a), 1e-4);

        // auto follows the system brightness; a "+" then returns to the bar's value
        CheckBox auto = d.findViewById(R.id.read_setting_cb_brightness_auto);
        auto.performClick();
        assertEquals(180 / 255f, brightness(a), 1e-4);
        d.findViewById(R.id.read_setting_iv_brightness_plus).performClick();
        assertTrue(!auto.isChecked());
        assertEquals(p / 255f, brightness(a), 1e-4);

        // eye care: an overlay window over the reader, cleared when off
        d.findViewById(R.id.read_setting_cb_eye).performClick();
        assertNotNull(overlay(a));
        assertNotEquals(Color.TRANSPARENT, (int) overlay(a));
        d.findViewById(R.id.read_setting_cb_eye).performClick();
        assertEquals(Color.TRANSPARENT, (int) overlay(a));
    }
}
