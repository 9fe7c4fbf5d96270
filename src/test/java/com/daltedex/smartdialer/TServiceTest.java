package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import com.daltedex.test.StubApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The background services relay the screen, Home and network events. */
@RunWith(NovelTestRunner.class)
public class TServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        Robolectric.buildService(RService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Sends a system broadcast and runs each TService start it leads to, as Android would. */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowApp.getNextStartedService()) != null; ) {
            if (TService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(TService.class, started).create().startCommand(0, 1);
            }
        }
    }

    private static Intent startedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void thirdScreenOnOpensLockScreenHomeKeyAndWifiAreRelayed() throws Exception {
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(startedActivity());
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(LockScreenActivity.class.getName(), startedActivity().getComponent().getClassName());

        CommercialDataManagerImpl ads = CommercialDataManagerImpl.getInst();
        broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        StubApi.waitFor("the Home unit's data", () -> ads.getControlServerData(AdsConstant.TYPE_OTS_HOME_KEY, -1) != null);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StubApi.waitFor("the Wi-Fi unit's data", () -> ads.getControlServerData(AdsConstant.TYPE_OTS_WIFI_CONNECTED, -1) != null);
    }
}
