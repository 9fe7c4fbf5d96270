package com.daltedex.smartdialer.feeds.lockscreen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen shows the time and date; a swipe from the left edge closes it. */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void touch(View v, int action, float x, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 300, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void showsTimeAndDateAndLeftEdgeSwipeFinishes() throws Exception {
        LockScreenActivity.startActivity(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup feed = null;
        for (Fragment f : lock.getSupportFragmentManager().getFragments()) {
            if (f instanceof LockScreenBaiduViewFragment) {
                feed = (ViewGroup) f.getView();
            }
        }
        Date now = new Date();
        assertEquals(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now),
                ((TextView) feed.getChildAt(1)).getText().toString());
        String time = ((TextView) feed.getChildAt(0)).getText().toString();
        long shown = new SimpleDateFormat("HH:mm", Locale.CHINA).parse(time).getTime();
        long clock = new SimpleDateFormat("HH:mm", Locale.CHINA).parse(
                new SimpleDateFormat("HH:mm", Locale.CHINA).format(now)).getTime();
        assertTrue(time, Math.abs(clock - shown) <= 60_000);

        View decor = lock.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        touch(decor, MotionEvent.ACTION_DOWN, 1, down);
        for (int x = 20; x <= 300; x += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(decor, MotionEvent.ACTION_MOVE, x, down);
        }
        touch(decor, MotionEvent.ACTION_UP, 300, down);
        assertFalse(lock.isFinishing());
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 200 && !lock.isFinishing(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        assertTrue(lock.isFinishing());
    }
}
