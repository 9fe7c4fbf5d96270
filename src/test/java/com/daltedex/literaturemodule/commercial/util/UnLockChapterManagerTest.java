package com.daltedex.literaturemodule.commercial.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.test.NovelTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(NovelTestRunner.class)
public class UnLockChapterManagerTest {

    /** The server's settings live in PrefUtil's store, which outlives each test's application. */
    @Before
    @After
    public void defaultSettings() {
        for (String key : new String[]{"start_index_for_free", "reward_video_unlock_interval", "unlock_reward_video_show"}) {
            PrefUtil.deleteKey("controller_result_literature_" + key);
        }
    }

    private static HashSet<Integer> set(Integer... chapters) {
        return new HashSet<>(Arrays.asList(chapters));
    }

    /** Free chapters from the start of a book, the chapters one reward video opens, kept across restarts. */
    @Test
    public void freeChaptersAndUnlockInterval() {
        UnLockChapterManager manager = new UnLockChapterManager();
        assertEquals(set(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), manager.getLockChapterList(7));
        manager.addUnLockPageIndex(7, 11);
        assertEquals(set(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13), manager.getLockChapterList(7));
        assertEquals(manager.getLockChapterList(7), new UnLockChapterManager().getLockChapterList(7));

        // the server's settings: 2 free chapters, one chapter per video
        PrefUtil.setKey("controller_result_literature_start_index_for_free", "2");
        PrefUtil.setKey("controller_result_literature_reward_video_unlock_interval", "1");
        manager.addUnLockPageIndex(8, 5);
        assertEquals(set(1, 2, 5), manager.getLockChapterList(8));
        assertEquals(13, manager.getLockChapterList(7).size());
    }

    /** With the unlock-by-video switch on, a locked chapter shows the lock page and an unlocked one does not. */
    @Test
    public void lockPageShowsOnLockedChaptersOnly() {
        PrefUtil.setKey("controller_result_literature_unlock_reward_video_show", "show");
        UnLockChapterManager manager = new UnLockChapterManager();
        assertFalse(manager.checkUnlockPageShow(7, 3));
        assertTrue(manager.checkUnlockPageShow(7, 11));
        manager.addUnLockPageIndex(7, 11);
        assertFalse(manager.checkUnlockPageShow(7, 12));

        PrefUtil.setKey("controller_result_literature_unlock_reward_video_show", "close");
        assertFalse(manager.checkUnlockPageShow(7, 20));
    }
}
