package com.daltedex.dialer.base.baseutil.thread;

import java.util.HashMap;
import java.util.Map;

/**
 * A unit of work for ThreadExecutor. Tasks share a kind ("what"); when a task is made with
 * cancelPrevious set, the earlier tasks of its kind that have not finished count as cancelled,
 * and checkForCancel() tells them so.
 */
public abstract class TTask implements Runnable {

    private static final Map<Integer, Long> sLatest = new HashMap<>();
    private static long sSequence = 0;

    private final int mWhat;
    private final long mSequence;
    private volatile boolean mCancelled;

    public TTask(int what, boolean cancelPrevious) {
        mWhat = what;
        synchronized (sLatest) {
            mSequence = ++sSequence;
            if (cancelPrevious) {
                sLatest.put(what, mSequence);
            }
        }
    }

    public int getWhat() {
        return mWhat;
    }

    public void cancel() {
        mCancelled = true;
    }

    /**
     * True once cancel() was called or a newer task of the same kind replaced this one.
     */
    protected boolean checkForCancel() {
        if (mCancelled) {
            return true;
        }
        synchronized (sLatest) {
            Long latest = sLatest.get(mWhat);
            return latest != null && latest > mSequence;
        }
    }

    @Override
    public final void run() {
        if (checkForCancel()) {
            return;
        }
        onExecute();
    }

    protected abstract void onExecute();
}
