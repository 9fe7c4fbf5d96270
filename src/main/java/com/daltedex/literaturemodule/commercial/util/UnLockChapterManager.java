/*
 * Keeps, per book id, the set of chapter indexes that are open without a reward video, persisted
 * as JSON under "unlock_chapter_info". The singleton loads the map once. getLockChapterList seeds
 * a book's set with the free chapters on first use, addUnLockPageIndex adds a run of chapters
 * after a reward, and each change is written back through saveModel. checkUnlockPageShow tells the
 * reader whether the unlock page should appear for a chapter.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.library.utils.SPUtil;
import com.daltedex.literaturemodule.commercial.model.UnLockModel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 1.管理某本书已被解锁的章节List；
 * 2.规则，将某一章作为入口进行解锁解锁x章，记录这些章节List并进行存储
 * 3.初始化将服务端配置的x章也加入被解锁的list中
 */
public class UnLockChapterManager {

    public static final String TAG = "Liter.AD.UnLockChapterManager";

    /**
     * Map values are the live sets returned by getLockChapterList, so changes to a returned set
     * alter this map; they are persisted only when saveModel runs.
     */
    private HashMap<Integer, HashSet<Integer>> mLockMap;
    public UnLockChapterManager() {
        String str = SPUtil.Companion.getInst().getString("unlock_chapter_info", "");
        TLog.i(TAG, "UnLockChapterManager() init start,  str : " + str);
        // An empty string, or JSON without a map, starts an empty map; malformed JSON is not
        // caught here and makes Gson throw.
        if (TextUtils.isEmpty(str)) {
            mLockMap = new HashMap<>();
        } else {
            UnLockModel unLockModel = new Gson().fromJson(str, UnLockModel.class);
            if (unLockModel == null || unLockModel.getLockMap() == null) {
                mLockMap = new HashMap<>();
            } else {
                mLockMap = unLockModel.getLockMap();
                TLog.i(TAG, "UnLockChapterManager() get last cache  : " + new Gson().toJson(mLockMap));
            }
        }
    }

    /**
     * volatile with double-checked locking, so the instance is created once and other threads see
     * it fully built.
     */
    private static volatile UnLockChapterManager unLockChapterManager;
    public static UnLockChapterManager getInstance(){
        if (unLockChapterManager == null) {
            synchronized (UnLockChapterManager.class) {
                if (unLockChapterManager == null) {
                    unLockChapterManager = new UnLockChapterManager();
                }
            }
        }
        return unLockChapterManager;
    }

    /**
     * Returns false when ads are off or the reward-video unlock is off; otherwise true only for a
     * chapter missing from the book's set. Looking up a new book also seeds and saves its set.
     */
    public boolean checkUnlockPageShow(int bookId, int chapterIndex) {

        if (!AdsGateUtil.isAdOpen()) {
            return false;
        }

        if (!AdIntervalUtil.isUnlockRewardVideoADOpen()) {
            TLog.i(TAG, "checkUnlockPageShow Open is false");
            return false;
        }

        HashSet hashSet = getLockChapterList(bookId);
        TLog.i(TAG, "checkUnlockPageShow >>>>> bookid : " + bookId + ",chapterNum : " + chapterIndex + ", hashSet : " + new Gson().toJson(hashSet));

        boolean canShow = !hashSet.contains(chapterIndex);   //是否被解锁
        TLog.i(TAG, "checkUnlockPageShow canShow : " + canShow);

        return canShow;
    }

    public HashSet<Integer> getLockChapterList(int bookId) {
        if (mLockMap.containsKey(bookId)) {
            return mLockMap.get(bookId);
        } else {
            HashSet<Integer> hashSet = new HashSet<>();
            int startIndex = AdIntervalUtil.getStartIndexForFree();
            TLog.i(TAG, "createOriginModel startIndex : " + startIndex);
            // Example: with a start index of 5, a new book opens chapters 1 to 5; a value of 0 or
            // less leaves the set empty.
            for (int i = 1 ; i <= startIndex; i++) {
                hashSet.add(i);
            }
            mLockMap.put(bookId, hashSet);
            saveModel();
            return hashSet;
        }
    }

    /**
     * Example with an interval of 3: unlocking from chapter 10 adds 10, 11 and 12, and the set
     * absorbs duplicates.
     */
    public void addUnLockPageIndex(int bookId, int chapterNum) {
        HashSet hashSet = getLockChapterList(bookId);
        int interval = AdIntervalUtil.getRewardVideoUnlockInterval();
        TLog.i(TAG, "addUnLockPageIndex interval : " + interval);
        for (int i = chapterNum; i < chapterNum + interval; i++) {
            hashSet.add(i);
        }
        mLockMap.put(bookId, hashSet);
        saveModel();
        TLog.i(TAG, "addUnLockPageIndex >>>>> bookid : " + bookId + ",chapterNum : " + chapterNum + ", hashSet : " + new Gson().toJson(hashSet));

    }

    /**
     * Writes the whole map each time, replacing the previous JSON.
     */
    public void saveModel() {
        UnLockModel model = new UnLockModel();
        model.setLockMap(mLockMap);
        String str = new Gson().toJson(model);
        SPUtil.Companion.getInst().putString("unlock_chapter_info", str);
    }

}
