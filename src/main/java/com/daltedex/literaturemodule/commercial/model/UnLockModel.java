package com.daltedex.literaturemodule.commercial.model;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The stored form of the unlocked chapters: book id to the chapter numbers open to read.
 */
public class UnLockModel {

    private HashMap<Integer, HashSet<Integer>> lockMap;

    public HashMap<Integer, HashSet<Integer>> getLockMap() {
        return lockMap;
    }

    public void setLockMap(HashMap<Integer, HashSet<Integer>> lockMap) {
        this.lockMap = lockMap;
    }
}
