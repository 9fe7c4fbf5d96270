package com.daltedex.literaturemodule.commercial.interfaces;

/**
 * Told when the set of locked chapters changed (a reward video unlocked some).
 */
public interface OnLockPageAdClickListener {
    void OnLockPageListChanged();
}
