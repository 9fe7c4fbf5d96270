package com.daltedex.smartdialer.widget;

import android.app.Activity;
import android.widget.TextView;

import com.daltedex.smartdialer.utils.touchlib.TouchLibUtilNoticePermanent;
import com.daltedex.test.NovelTestRunner;
import com.fairy.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The confirm dialog's OK reaches its listener; the constant-notice switch is stored. */
@RunWith(NovelTestRunner.class)
public class DaltedexConfirmDialogTest {

    @Test
    public void confirmOkCallsItsListenerAndNoticeToggleIsStored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        DaltedexConfirmDialog dialog = new DaltedexConfirmDialog(activity);
        dialog.setContentText("开启常驻通知？");
        dialog.setOKButtonText("开启");
        dialog.setOnOKButtonClickListener(v -> clicks.add("ok"));
        dialog.show();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        assertEquals("开启常驻通知？", ((TextView) dialog.findViewById(R.id.hl)).getText().toString());
        TextView ok = dialog.findViewById(R.id.o);
        assertEquals("开启", ok.getText().toString());
        ok.performClick();
        assertEquals("[ok]", clicks.toString());
        dialog.findViewById(R.id.h7).performClick();
        assertFalse(dialog.isShowing());

        assertFalse(TouchLibUtilNoticePermanent.isChecked());
        TouchLibUtilNoticePermanent.setNotificatinStatus(true, activity);
        assertTrue(TouchLibUtilNoticePermanent.isUserOpenNotification());
        assertTrue(TouchLibUtilNoticePermanent.isChecked());
        TouchLibUtilNoticePermanent.setNotificatinStatus(false, activity);
        assertFalse(TouchLibUtilNoticePermanent.isUserOpenNotification());
    }
}
