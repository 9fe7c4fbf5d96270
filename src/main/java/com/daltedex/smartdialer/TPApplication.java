package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.imageloader.ImageLoaderUtils;
import com.daltedex.library.app.AppMaster;
import com.daltedex.library.utils.SPUtil;
import com.daltedex.literature.officialpush.lamech.Lamech;
import com.daltedex.literature.permission.PermissionWrapper;
import com.daltedex.literaturemodule.global.LiteratureManager;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.tools.Activator;

/**
 * The application. Its context is set first, since static initialisers (AdsConstant) read
 * getAppContext(); then everything the screens expect is set up before the first one opens.
 */
public class TPApplication extends Application {

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        registerActivityLifecycleCallbacks(MemoryMonitor.getInst());
        ModelManager.initialize(sAppContext);
        AppMaster.INSTANCE.init(this);
        SPUtil.Companion.init(sAppContext, getPackageName() + "_preferences", Context.MODE_PRIVATE);
        ModelManager.setupEnvironment(sAppContext);
        ImageLoaderUtils.getInstance().init(sAppContext);
        LiteratureManager.INSTANCE.initManager(new LiteratureManager.ICallback() {
            @Override
            public String getControllerValue(String key) {
                return Controller.getInst().getResult(key);
            }
        });
        PermissionWrapper.getInst();
        Lamech.INSTANCE.initLamech(sAppContext);
        StartupStuff.initHMT(sAppContext);
        StartupStuff.initQt(sAppContext);
        StartupStuff.setupDelayed(sAppContext);
        // An install without a token gets one; the landing page waits for it (TokenUpdateEvent).
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Activator.activate(false);
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
