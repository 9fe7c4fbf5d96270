package com.daltedex.literaturemodule.user.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.test.NovelTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(NovelTestRunner.class)
public class UserManagerTest {

    /** The ad-free time the server grants (unix seconds) holds until that second, then ads come back. */
    @Test
    public void noAdOnlyBeforeTheGrantedEnd() {
        UserManager user = UserManager.INSTANCE;
        assertFalse(user.hasNoAd());
        int now = (int) (System.currentTimeMillis() / 1000);
        user.setNoAdOverTime(now + 3600);
        assertTrue(user.hasNoAd());
        user.setNoAdOverTime(now - 1);
        assertFalse(user.hasNoAd());
        user.setNoAdOverTime(0);
        assertFalse(user.hasNoAd());
    }
}
