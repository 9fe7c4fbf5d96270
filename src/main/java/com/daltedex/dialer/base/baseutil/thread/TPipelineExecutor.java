package com.daltedex.dialer.base.baseutil.thread;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs TPipelineTasks in list order, each after the previous one moved on. The callback hears
 * onComplete when the last step moved on or a step completed the pipeline, and onCancel when a
 * step cancelled it. Steps run on the thread that calls execute() or the step's moveOn().
 */
public class TPipelineExecutor {

    public interface TPipelineCallback {
        void onComplete();

        void onCancel();
    }

    private final List<TPipelineTask> mTasks;
    private final TPipelineCallback mCallback;
    private int mIndex = -1;
    private boolean mFinished;

    public TPipelineExecutor(List<TPipelineTask> tasks, TPipelineCallback callback) {
        mTasks = new ArrayList<>(tasks);
        mCallback = callback;
        for (TPipelineTask task : mTasks) {
            task.attach(this);
        }
    }

    /**
     * Starts from the first step.
     */
    public void execute() {
        mIndex = -1;
        mFinished = false;
        next();
    }

    void next() {
        if (mFinished) {
            return;
        }
        mIndex++;
        while (mIndex < mTasks.size()) {
            TPipelineTask task = mTasks.get(mIndex);
            if (task.shouldExecute()) {
                task.onExecute();
                return;
            }
            mIndex++;
        }
        complete();
    }

    void complete() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        if (mCallback != null) {
            mCallback.onComplete();
        }
    }

    void cancel() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }
}
