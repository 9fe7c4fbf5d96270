package com.daltedex.literaturemodule.user.mine;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.forgetLogin;
import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.reward.ServerState;
import com.daltedex.literaturemodule.user.account.AccountManager;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountFromMineTabTest {

    @Before
    public void server() throws Exception {
        forgetLogin();
        StubServer.start(0);
    }

    @After
    public void stop() {
        StubServer.stop();
        forgetLogin();
    }

    /** The main tabs, showing the Mine tab as a tap on its item does. */
    static ActivityController<TPDTabActivity> mineTab() throws Exception {
        ActivityController<TPDTabActivity> tabs = Robolectric.buildActivity(TPDTabActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        tabs.get().findViewById(com.fairy.novel.R.id.rc).performClick();
        waitFor("mine tab", () -> tabs.get().findViewById(R.id.frag_mine_nickname) != null
                && tabs.get().findViewById(R.id.frag_mine_nickname).isShown());
        return tabs;
    }

    private static DialogFragment dialog(TPDTabActivity tabs) throws Exception {
        waitFor("dialog", () -> tabs.getSupportFragmentManager().findFragmentByTag("MineFragment") != null);
        return (DialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("MineFragment");
    }

    /** Login from the Mine tab (a code is needed), a new name (not blank), logout. */
    @Test
    public void loginModifyNameAndLogout() throws Exception {
        ActivityController<TPDTabActivity> controller = mineTab();
        TPDTabActivity tabs = controller.get();
        TextView nickname = tabs.findViewById(R.id.frag_mine_nickname);
        assertEquals("点击登录", nickname.getText().toString());

        tabs.findViewById(R.id.frag_mine_nickname_container).performClick();
        controller.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.libdialer_login_account)).setText("13800000007");
        login.findViewById(R.id.libdialer_login_button).performClick();
        assertEquals(login.getString(R.string.libdialer_login_code_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.libdialer_login_code)).setText("1234");
        login.findViewById(R.id.libdialer_login_button).performClick();
        waitFor("login", () -> AccountUtil.isLogged() && login.isFinishing());
        assertEquals("13800000007", ServerState.get("nickName"));
        controller.restart().start().resume();
        assertFalse("点击登录".equals(nickname.getText().toString()));
        assertTrue(tabs.findViewById(R.id.frag_mine_out).isShown());

        tabs.findViewById(R.id.frag_mine_nickname_container).performClick();
        DialogFragment modify = dialog(tabs);
        ((EditText) modify.getView().findViewById(R.id.frag_modify_text)).setText("   ");
        modify.getView().findViewById(R.id.frag_modify_ok).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.getView().findViewById(R.id.frag_modify_text)).setText(" 小书虫 ");
        modify.getView().findViewById(R.id.frag_modify_ok).performClick();
        assertEquals("小书虫", nickname.getText().toString());
        assertEquals("小书虫", AccountManager.Companion.getInst().getUserInfo());
        waitFor("dialog closed", () -> tabs.getSupportFragmentManager().findFragmentByTag("MineFragment") == null);

        tabs.findViewById(R.id.frag_mine_out).performClick();
        DialogFragment logout = dialog(tabs);
        assertNotNull(logout.getView().findViewById(R.id.frag_logout_yes));
        logout.getView().findViewById(R.id.frag_logout_yes).performClick();
        assertFalse(AccountUtil.isLogged());
        assertEquals("点击登录", nickname.getText().toString());
        controller.pause().stop().destroy();
    }
}
