package com.daltedex.literature.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.stubserver.StubServer;
import com.daltedex.test.AppState;
import com.daltedex.test.NovelTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the start runner. With -Dstart=true it starts the stand-in API server, launches the
 * launcher activity under Robolectric, follows every activity the app starts and writes a PNG and a
 * dump of the visible views of each screen under target/start/. Without the property it returns.
 */
@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private File out;
    private int shot;

    @Test
    public void start() throws Exception {
        // the application Robolectric made for this class starts background work: see AppState
        AppState.reset();
        if (!Boolean.getBoolean("start")) {
            return;
        }
        URL cfg = getClass().getClassLoader().getResource("com/android/tools/test_config.properties");
        File build = cfg == null ? new File("target")
                : new File(cfg.toURI()).getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        out = new File(build, "start");
        out.mkdirs();
        StubServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, TPDStartupActivity.class);
            follow(app, launch, "run1");
            follow(app, launch, "run2");
            // a later start: the startup ad StartupCommercialManager decides on
            follow(app, launch, "run3");
        } finally {
            StubServer.stop();
        }
        System.out.println("start: screens written to " + out);
    }

    /** Starts intent, then each activity it starts in turn, for at most 8 screens. */
    private void follow(Application app, Intent intent, String run) throws Exception {
        for (int i = 0; i < 8 && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            intent = null;
            // up to 6 s of app time, in small steps so that the server's answers can arrive
            for (int t = 0; t < 60 && intent == null; t++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
            }
            save(a, run);
        }
    }

    private void save(Activity a, String run) throws Exception {
        String name = String.format("%02d-%s-%s", ++shot, run, a.getClass().getSimpleName());
        View decor = a.getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter txt = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            dump(decor, "", txt);
        }
    }

    private void dump(View v, String indent, PrintWriter txt) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        txt.println(indent + v.getClass().getName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", txt);
            }
        }
    }
}
