package com.daltedex.dialer.base.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.test.NovelTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(NovelTestRunner.class)
public class PrefUtilTest {

    @Test
    public void keepsEachTypeAndFallsBackToTheDefault() {
        String p = "pref_util_test_";
        assertTrue(PrefUtil.getKeyBoolean(p + "absent", true));
        assertEquals(-1, PrefUtil.getKeyInt(p + "absent", -1));
        assertEquals(-1L, PrefUtil.getKeyLong(p + "absent", -1L));
        assertNull(PrefUtil.getKeyString(p + "absent", null));

        PrefUtil.setKey(p + "b", true);
        PrefUtil.setKey(p + "i", 7);
        PrefUtil.setKey(p + "l", 1L << 40);
        PrefUtil.setKey(p + "f", 1.5f);
        PrefUtil.setKey(p + "s", "user_agent");
        assertTrue(PrefUtil.getKeyBoolean(p + "b", false));
        assertEquals(7, PrefUtil.getKeyInt(p + "i", 0));
        assertEquals(1L << 40, PrefUtil.getKeyLong(p + "l", 0));
        assertEquals(1.5f, PrefUtil.getKeyFloat(p + "f", 0f), 0f);
        assertEquals("user_agent", PrefUtil.getKeyString(p + "s", null));

        // a key read as another type than it was stored gives the default, not an exception
        assertEquals(3, PrefUtil.getKeyInt(p + "s", 3));
        assertEquals("x", PrefUtil.getKeyString(p + "i", "x"));
        assertFalse(PrefUtil.getKeyBoolean(p + "l", false));
        assertEquals(5L, PrefUtil.getKeyLong(p + "i", 5L));
    }

    @Test
    public void deleteKeyDropsTheValueAndContainsKeyTellsIt() {
        String key = "pref_util_test_webview_user_agent";
        assertFalse(PrefUtil.containsKey(key));
        PrefUtil.setKey(key, "agent");
        assertTrue(PrefUtil.containsKey(key));
        // an empty string still counts as present
        PrefUtil.setKey(key, "");
        assertTrue(PrefUtil.containsKey(key));

        PrefUtil.deleteKey(key);
        assertFalse(PrefUtil.containsKey(key));
        assertEquals("none", PrefUtil.getKeyString(key, "none"));
    }
}
